/*
 * Backs a ListView of cities and also serves as its SectionIndexer for SectionBar. Each row's
 * header is the city id upper-cased, and it appears only when it differs from the previous row's
 * header. The list should therefore be sorted by that key for each header to show once. The
 * sections are SectionBar.LETTERS, and both lookups scan linearly for an equal string.
 */
package vip.hqq.hqq.widget.cityList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import vip.hqq.hqq.R;
import vip.hqq.hqq.bean.City;

/**
 * The sorted city list; the first city of each index letter shows that letter above it. Its
 * sections are the letters A to Z, which SectionBar jumps to.
 */
public class CityAdapter extends BaseAdapter implements SectionIndexer {
    private final Context context;
    private final List<City> cityList;

    public CityAdapter(Context context, List<City> cityList) {
        this.context = context;
        this.cityList = cityList;
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_list_layout, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.tv_city_letter);
        TextView name = (TextView) convertView.findViewById(R.id.tv_city_name);
        City city = cityList.get(position);
        String section = letterOf(city);
        // Example: ids "a", "a", "b" show header "A" on row 0, none on row 1 and "B" on row 2. The
        // else branch must hide the header because recycled rows may still have it visible.
        if (position == 0 || !section.equals(letterOf(cityList.get(position - 1)))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(section);
        } else {
            letter.setVisibility(View.GONE);
        }
        name.setText(city.getName());
        return convertView;
    }

    private static String letterOf(City city) {
        // A null id gives "", which matches no letter of the bar.
        return city.getId() == null ? "" : city.getId().toUpperCase();
    }

    @Override
    public Object[] getSections() {
        return SectionBar.LETTERS;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first city whose key equals the letter, or -1 when none has it; SectionBar
        // then leaves the list where it is.
        for (int i = 0; i < cityList.size(); i++) {
            if (letterOf(cityList.get(i)).equals(SectionBar.LETTERS[sectionIndex])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String section = letterOf(cityList.get(position));
        for (int i = 0; i < SectionBar.LETTERS.length; i++) {
            if (SectionBar.LETTERS[i].equals(section)) {
                return i;
            }
        }
        // A key outside A–Z, such as "" from a null id, falls back to section 0.
        return 0;
    }
}
