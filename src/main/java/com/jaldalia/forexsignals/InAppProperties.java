package com.jaldalia.forexsignals;

import com.jaldalia.forexsignals.objects.FilterNameIdPair;

import java.util.ArrayList;

/**
 * Process-wide holder of in-memory settings and flags. The fields are public and mutable, and
 * screens read and write them directly. getInstance is the only synchronized part.
 */
public class InAppProperties {


    /**
     * Interstitial cabinet promo delay before show
     */
    public final static int CABINET_DELAY_BEFORE_PROMO = 180000;

    /**
     * Created lazily by getInstance and kept for the life of the process, so every value returns
     * to its default when the process restarts.
     */
    private static InAppProperties mInstance;

    /**
     * Display metrix density
     */
    public float displayMetrixDensity = 0;

    /**
     * Auto-update time preference
     */
    public String autoUpdateTimePreference = "";

    /**
     * Language preference
     */
    public String language_preferences = "";

    /**
     * Pairs & daily timeframe preference
     */
    public String pairs_timeframe = "";

    /**
     * Excluded pairs
     */
    public ArrayList<String> excludedPairs = new ArrayList<>();

    /**
     * List of enabled periods
     */
    public ArrayList<FilterNameIdPair> enabledPeriods = new ArrayList<>();

    /**
     * List of enabled recommended
     */
    public ArrayList<FilterNameIdPair> enabledRecommendations = new ArrayList<>();

    /**
     * Push notifications preferences for included pairs
     */
    public ArrayList<String> pushIncludedPairs = new ArrayList<>();

    /**
     * Push notifications preferences for settings periods
     */
    public ArrayList<String> pushEnabledPeriods = new ArrayList<>();

    /**
     * Push notifications preferences for settings recommends
     */
    public ArrayList<FilterNameIdPair> pushEnabledRecommendations = new ArrayList<>();

    // флаг необходимости обновления списка пар
    public boolean pairsRequiredUpdate = true;

    /**
     * Dark theme preference
     */
    public boolean darkMode = false;


    /**
     * Whats New Feature
     */
    public boolean showWhatsNew = false;

    // Пункт меню Телеграм канал
    public boolean displayTelegramLink = false;
    public boolean displayForexAdvisorPromo = false;

    // Рекламная подложка
    public boolean displayPromo = false;

    /**
     * Telegram counter status in menu
     */
    public int telegramLinkStatus = 0;

    /**
     * promo block status
     */
    public int promoStatus = 0;

    /**
     * Promo block feature
     * Отрисовка рекламы в сайдбаре
     */
    public boolean displayCabinetPromoInList = false;

    /**
     * Каунтер счётчика запусков
     */
    public int launchCounter = 0;

    /**
     * Recommended block status
     */
    public int recommended_block_status = 0;

    /**
     * Доступность показа полноэкранной рекламы
     */
    public boolean showCabinetInterstitialPromo = false;

    /**
     * Задержка перед показом рекламы завершена
     */
    public boolean cabinetPromoDelayBeforeLaunchIsDone = false;


    /**
     * Protected rather than private, so subclasses and classes in this package can still create
     * separate instances. Only getInstance hands out the shared one.
     */
    protected InAppProperties() {

    }

    /**
     * Get instance
     * @return InAppProperties instance
     */
    synchronized public static InAppProperties getInstance() {
        // The check and the assignment run under the class lock, so two threads calling this for
        // the first time get the same instance.
        if (mInstance == null) {
            mInstance = new InAppProperties();
        }
        return mInstance;
    }
}
