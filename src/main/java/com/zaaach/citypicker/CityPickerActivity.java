package com.zaaach.citypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaaach.citypicker.adapter.CityLoadListener;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * City list screen: current, visited and hot cities, then all cities A-Z (with counties for the
 * CityThree types) from the CityLoadListener, with search and a letter index. The picked name is
 * saved to the history and handed to the CitySelectListener given to show().
 */
public class CityPickerActivity extends Activity {

    private static final String KEY_CURRENT_CITY = "currentCity";
    private static final int ROW_TITLE = 0;
    private static final int ROW_GRID = 1;
    private static final int ROW_CITY = 2;
    private static final int GRID_COLUMNS = 3;

    private final List<Row> allRows = new ArrayList<>();
    private final List<String> letters = new ArrayList<>();
    private final List<Integer> letterRows = new ArrayList<>();
    private List<City> cities;
    private List<Row> rows = allRows;
    private ListView listView;
    private RowAdapter adapter;

    public static void show(Context context, String currentCity, CitySelectListener listener) {
        show(context, currentCity, listener, 0);
    }

    /**
     * @param dataType one of {@link CityLoadListener.CityLoadType}, or 0 for cities only
     */
    public static void show(Context context, String currentCity, CitySelectListener listener, int dataType) {
        CitySelectListener.registeredLoader(listener);
        CityLoadListener.mDataType = dataType;
        CityLoadListener.mCurrentCity = currentCity;
        Intent intent = new Intent(context, CityPickerActivity.class);
        intent.putExtra(KEY_CURRENT_CITY, currentCity);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CityLoadListener loader = CityLoadListener.getLoader();
        int type = CityLoadListener.mDataType;
        boolean withCounty = type == CityLoadListener.CityLoadType.CityThree
                || type == CityLoadListener.CityLoadType.CityThreeAddNationwide;

        String current = getIntent().getStringExtra(KEY_CURRENT_CITY);
        if (!TextUtils.isEmpty(current)) {
            addGridSection("当前城市", Collections.singletonList(current));
        }
        addGridSection("历史访问", loader.getHisCity());
        addGridSection("热门城市", loader.getHotCity());
        if (withCounty) {
            addGridSection("区县", loader.getCityCounty());
        }
        cities = withCounty ? loader.getAllCityCounty() : loader.getCity();
        String lastLetter = null;
        for (City city : cities) {
            String letter = letterOf(city);
            if (!letter.equals(lastLetter)) {
                lastLetter = letter;
                letters.add(letter);
                letterRows.add(allRows.size());
                allRows.add(new Row(ROW_TITLE, letter));
            }
            allRows.add(new Row(ROW_CITY, city.getName()));
        }
        setContentView(buildContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            CitySelectListener.unregisteredLoader();
        }
    }

    private void addGridSection(String title, List<String> names) {
        if (names == null || names.isEmpty()) return;
        allRows.add(new Row(ROW_TITLE, title));
        for (int i = 0; i < names.size(); i += GRID_COLUMNS) {
            Row row = new Row(ROW_GRID, null);
            row.names = names.subList(i, Math.min(i + GRID_COLUMNS, names.size()));
            allRows.add(row);
        }
    }

    private static String letterOf(City city) {
        String pinyin = city.getPinyin();
        if (TextUtils.isEmpty(pinyin) || !Character.isLetter(pinyin.charAt(0))) return "#";
        return pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }

    private void pick(String name) {
        CityLoadListener.getLoader().saveHisCity(name);
        if (CitySelectListener.mLoader != null) {
            CitySelectListener.mLoader.onSelectCity(name);
        }
        finish();
    }

    private void search(String query) {
        if (TextUtils.isEmpty(query)) {
            rows = allRows;
        } else {
            String lower = query.toLowerCase(Locale.ROOT);
            rows = new ArrayList<>();
            for (City city : cities) {
                String name = city.getName();
                if ((name != null && name.contains(query))
                        || (city.getPinyin() != null && city.getPinyin().startsWith(lower))
                        || (city.pyFirst != null && city.pyFirst.startsWith(lower))) {
                    rows.add(new Row(ROW_CITY, name));
                }
            }
            if (rows.isEmpty()) {
                rows.add(new Row(ROW_TITLE, "没有找到该城市"));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = text("返回", 15, 0xFF333333);
        back.setPadding(dp(12), dp(12), dp(12), dp(12));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.addView(back);
        TextView title = text("选择城市", 17, 0xFF333333);
        title.setGravity(Gravity.CENTER);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(new View(this), new LinearLayout.LayoutParams(dp(60), 1));
        root.addView(bar);

        EditText searchBox = new EditText(this);
        searchBox.setHint("输入城市名或拼音查询");
        searchBox.setSingleLine(true);
        searchBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(dp(12), 0, dp(12), dp(4));
        root.addView(searchBox, searchParams);

        FrameLayout body = new FrameLayout(this);
        listView = new ListView(this);
        adapter = new RowAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Row row = rows.get(position);
                if (row.type == ROW_CITY) {
                    pick(row.text);
                }
            }
        });
        body.addView(listView);
        body.addView(buildLetterBar(), new FrameLayout.LayoutParams(dp(24), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    private View buildLetterBar() {
        final LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        for (String letter : letters) {
            TextView view = text(letter, 11, 0xFF666666);
            view.setGravity(Gravity.CENTER);
            bar.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (letters.isEmpty() || rows != allRows) return false;
                int index = (int) (event.getY() / v.getHeight() * letters.size());
                index = Math.max(0, Math.min(index, letters.size() - 1));
                listView.setSelection(letterRows.get(index));
                return true;
            }
        });
        return bar;
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private static class Row {
        final int type;
        final String text;
        List<String> names;

        Row(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public boolean isEnabled(int position) {
            return rows.get(position).type == ROW_CITY;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = rows.get(position);
            if (row.type == ROW_GRID) {
                LinearLayout grid = new LinearLayout(CityPickerActivity.this);
                grid.setPadding(dp(12), dp(4), dp(36), dp(4));
                for (int i = 0; i < GRID_COLUMNS; i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(36), 1);
                    params.setMargins(dp(4), 0, dp(4), 0);
                    if (i >= row.names.size()) {
                        grid.addView(new View(CityPickerActivity.this), params);
                        continue;
                    }
                    final String name = row.names.get(i);
                    TextView chip = text(name, 14, 0xFF333333);
                    chip.setGravity(Gravity.CENTER);
                    chip.setSingleLine(true);
                    GradientDrawable frame = new GradientDrawable();
                    frame.setColor(0xFFF6F6F6);
                    frame.setStroke(1, 0xFFE0E0E0);
                    frame.setCornerRadius(dp(2));
                    chip.setBackground(frame);
                    chip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pick(name);
                        }
                    });
                    grid.addView(chip, params);
                }
                return grid;
            }
            TextView view = convertView instanceof TextView ? (TextView) convertView
                    : text("", row.type == ROW_TITLE ? 13 : 15, row.type == ROW_TITLE ? 0xFF999999 : 0xFF333333);
            view.setText(row.text);
            if (row.type == ROW_TITLE) {
                view.setBackgroundColor(0xFFF4F4F4);
                view.setPadding(dp(16), dp(6), dp(16), dp(6));
            } else {
                view.setPadding(dp(16), dp(12), dp(36), dp(12));
            }
            return view;
        }
    }
}
