package com.jaldalia.forexsignals;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldalia.forexsignals.cacheManagers.CacheManager;

import org.junit.rules.ExternalResource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import feedstub.FeedServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Serves a feed file through the stub feed server for one test and points the app at it.
 */
public class FeedRule extends ExternalResource {

    public Path file;
    private FeedServer server;

    @Override
    protected void before() throws Throwable {
        file = Files.createTempFile("feed", ".xml");
        server = new FeedServer(file, 0);
        System.setProperty("forexsignals.feed.url", server.getUrl());
        CacheManager.getInstance().clear();
        InAppProperties.getInstance().pairsRequiredUpdate = true;
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("forexsignals.feed.url");
    }

    /** Writes the feed from signal lines "pair,timeframe,recommendation,time" (indicators 1). */
    public void write(String... signals) throws Exception {
        StringBuilder xml = new StringBuilder("<signals>");
        for (String signal : signals) {
            String[] f = signal.split(",");
            xml.append("<signal pair=\"").append(f[0]).append("\" symbol=\"").append(f[0].replace("/", ""))
                    .append("\" timeframe=\"").append(f[1]).append("\" recommendation=\"").append(f[2])
                    .append("\" time=\"").append(f.length > 3 ? f[3] : "2026-12-17 10:00")
                    .append("\" ma10=\"1\" ma20=\"2\" ma50=\"0\" ma100=\"1\" macd=\"1\" bbands=\"0\"")
                    .append(" ichimoku=\"1\" stochastic=\"2\" williams=\"1\" zigzag=\"0\"/>");
        }
        Files.write(file, xml.append("</signals>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Cuts the feed off before its end, as a dropped answer is. */
    public void cutOff() throws Exception {
        byte[] whole = Files.readAllBytes(file);
        Files.write(file, java.util.Arrays.copyOf(whole, whole.length - 12));
    }

    /** Runs the main looper until the condition holds (background loads post back to it). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a tall screen, so that it makes a view for every row. */
    public static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /** The rows a list shows, each as "pair|time|recommendation". */
    public static List<String> rows(RecyclerView list) {
        FeedRule.layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.add(text(row, R.id.tv_pair_name) + "|" + text(row, R.id.tv_pair_time) + "|" + text(row, R.id.tv_recommendation_btn));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
