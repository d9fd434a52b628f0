/*
 * Supplies the navigation drawer's expandable list. Group rows come from a list of header titles,
 * and child rows come from a map keyed by those same titles. Each group row gets an icon chosen by
 * its position, in a day or night variant depending on the dark mode flag in InAppProperties, and
 * highlighted when the position matches the page passed to the constructor. Child rows show their
 * text with a tinted icon. The adapter reads the lists it was given as they are, so positions stay
 * valid only while the header list and the map stay in step.
 */
package com.jaldalia.forexsignals.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalia.forexsignals.InAppProperties;
import com.jaldalia.forexsignals.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    
    private Context mContext;
    
    private List<String> _listDataHeader;
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Page the drawer is shown from, which getGroupImage compares with group positions.
     * PAGE_SIGNALS, PAGE_SETTINGS, PAGE_GUIDE and PAGE_APPS equal the positions of the groups
     * whose icons they activate. PAGE_NONE matches no position, so with it every icon stays
     * inactive.
     */
    private int page;
    public static final int PAGE_NONE = -1;
    public static final int PAGE_SIGNALS = 0;
    public static final int PAGE_SETTINGS = 1;
    public static final int PAGE_GUIDE = 2;
    public static final int PAGE_APPS = 4;
    public static final int PAGE_PRIVACY = 5;
    
    public ExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listChildData, int page) {
        this.mContext = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.page = page;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are found through the header title, so every header in the list needs an entry
        // in the map. For a missing title HashMap.get returns null and the chained get throws
        // NullPointerException; getChildrenCount does the same lookup.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }
    
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions. hasStableIds returns false, so the list does not expect an id
        // to stay with the same item.
        return childPosition;
    }
    
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String childText = (String) getChild(groupPosition, childPosition);
        
        // A recycled row is reused as it is; only a null convertView inflates a new child layout.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_drawer_child, null);
        }
        
        ImageView imgIcon = convertView.findViewById(R.id.child_image);
        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.child_title);
        
        // getChildImage returns null for every position, so the icon view ends up with no
        // drawable. The fixed opaque tint below applies to whatever drawable the view holds.
        txtListChild.setText(childText);
        imgIcon.setImageDrawable(getChildImage(childPosition));
        imgIcon.setColorFilter(Color.argb(255, 151, 151, 156));
        return convertView;
    }
    
    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }
    
    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }
    
    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }
    
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The night or day layout is chosen only when a row is first inflated. A recycled
            // convertView keeps the layout it was built with, even if the dark mode flag has
            // changed since.
            if (InAppProperties.getInstance().darkMode) {
                convertView = infalInflater.inflate(R.layout.list_item_drawer_parent_night, null);
            } else {
                convertView = infalInflater.inflate(R.layout.list_item_drawer_parent_day, null);
            }
        }
        
        TextView lblListHeader = convertView.findViewById(R.id.header_title);
        ImageView imgIcon = convertView.findViewById(R.id.header_image);
        ImageView imgArrow = convertView.findViewById(R.id.iv_arrow);
        
        lblListHeader.setText(headerTitle);
        imgIcon.setImageDrawable(getGroupImage(groupPosition));
        // The expand arrow is hidden on every group row, whatever isExpanded says.
        imgArrow.setVisibility(View.GONE);
        return convertView;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    
    /**
     * Maps a group position to its icon. Positions 0, 1, 2 and 4 have active and inactive variants
     * and use the active one only when page equals that position. Positions 3 and 5 always get the
     * same icon. Any other position returns null, which leaves the row without an icon. Example:
     * in dark mode with page set to PAGE_GUIDE (2), position 2 gets ic_menu_guide_active_night and
     * position 0 gets ic_menu_signals_inactive_night.
     */
    private Drawable getGroupImage(int groupPosition) {
        if (InAppProperties.getInstance().darkMode) {
            switch (groupPosition) {
                case 0:
                    if (page == PAGE_SIGNALS) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_signals_active_night);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_signals_inactive_night);
                    }
                case 1:
                    if (page == PAGE_SETTINGS) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_settings_active_night);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_settings_inactive_night);
                    }
                case 2:
                    if (page == PAGE_GUIDE) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_guide_active_night);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_guide_inactive_night);
                    }
                case 3:
                    return mContext.getResources().getDrawable(R.drawable.ic_menu_invite_friend_inactive_night);
                case 4:
                    if (page == PAGE_APPS) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_apps_active_night);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_apps_inactive_night);
                    }
                case 5:
                    return mContext.getResources().getDrawable(R.drawable.privacy_night);
                default:
                    return null;
            }
        } else {
            // The day branch mirrors the night switch case for case, so a new group row needs an
            // entry in both.
            switch (groupPosition) {
                case 0:
                    if (page == PAGE_SIGNALS) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_signals_active_day);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_signals_inactive_day);
                    }
                case 1:
                    if (page == PAGE_SETTINGS) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_settings_active_day);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_settings_inactive_day);
                    }
                case 2:
                    if (page == PAGE_GUIDE) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_guide_active_day);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_guide_inactive_day);
                    }
                case 3:
                    return mContext.getResources().getDrawable(R.drawable.ic_menu_invite_friend_inactive_day);
                case 4:
                    if (page == PAGE_APPS) {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_apps_active_day);
                    } else {
                        return mContext.getResources().getDrawable(R.drawable.ic_menu_apps_inactive_day);
                    }
                case 5:
                    return mContext.getResources().getDrawable(R.drawable.privacy_day);
                default:
                    return null;
            }
        }

    }
    
    private Drawable getChildImage(int childPosition) {
        return null;
    }
}
