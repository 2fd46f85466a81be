/* Stand-in for Matisse's picker screen: a code-built grid of the device's images (MediaStore, plus files in the public Pictures folder), tap to select up to maxSelectable, "确定" returns the selected Uris and file paths (Matisse.obtainResult/obtainPathResult). */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.SelectionCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MatisseActivity extends Activity {

    private final SelectionCreator.Spec spec = SelectionCreator.current;
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final List<Integer> selected = new ArrayList<>();
    private Button done;
    private int cell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        loadImages();

        int width = getResources().getDisplayMetrics().widthPixels;
        int columns = spec.gridExpectedSize > 0 ? Math.max(1, Math.round((float) width / spec.gridExpectedSize)) : 3;
        cell = width / columns;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(columns);
        final ImageAdapter adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer p = position;
                if (selected.contains(p)) {
                    selected.remove(p);
                } else if (selected.size() < spec.maxSelectable) {
                    selected.add(p);
                } else {
                    Toast.makeText(MatisseActivity.this, "最多只能选择" + spec.maxSelectable + "张", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
                updateDone();
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (uris.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            grid.setEmptyView(empty);
            root.addView(empty, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> resultUris = new ArrayList<>();
                ArrayList<String> resultPaths = new ArrayList<>();
                for (Integer p : selected) {
                    resultUris.add(uris.get(p));
                    resultPaths.add(paths.get(p));
                }
                setResult(RESULT_OK, new Intent()
                        .putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, resultUris)
                        .putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, resultPaths));
                finish();
            }
        });
        root.addView(done);
        updateDone();
        setContentView(root);
    }

    private void updateDone() {
        done.setText("确定(" + selected.size() + "/" + spec.maxSelectable + ")");
        done.setEnabled(!selected.isEmpty());
    }

    private void loadImages() {
        Set<String> seen = new HashSet<>();
        Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor c = null;
        try {
            c = getContentResolver().query(base, new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String path = c.getString(1);
                if (path != null && spec.accepts(c.getString(2), path) && seen.add(path)) {
                    uris.add(ContentUris.withAppendedId(base, c.getLong(0)));
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media provider or no storage permission: only the Pictures folder is listed
        } finally {
            if (c != null) {
                c.close();
            }
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            for (File f : files) {
                String path = f.getAbsolutePath();
                if (f.isFile() && spec.accepts(null, path) && seen.add(path)) {
                    uris.add(Uri.fromFile(f));
                    paths.add(path);
                }
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return uris.size();
        }

        @Override
        public Object getItem(int position) {
            return uris.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout frame = (FrameLayout) convertView;
            if (frame == null) {
                frame = new FrameLayout(MatisseActivity.this);
                frame.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                ImageView image = new ImageView(MatisseActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                frame.addView(image, new FrameLayout.LayoutParams(cell, cell));
                TextView mark = new TextView(MatisseActivity.this);
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0xFF1E8AE8);
                mark.setGravity(Gravity.CENTER);
                int size = cell / 4;
                frame.addView(mark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            ImageView image = (ImageView) frame.getChildAt(0);
            TextView mark = (TextView) frame.getChildAt(1);
            int index = selected.indexOf(position);
            mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
            mark.setText(spec.countable ? String.valueOf(index + 1) : "✓");
            if (spec.imageEngine != null) {
                spec.imageEngine.loadThumbnail(MatisseActivity.this, (int) (cell * spec.thumbnailScale),
                        new ColorDrawable(Color.LTGRAY), image, uris.get(position));
            } else {
                image.setImageURI(uris.get(position));
            }
            return frame;
        }
    }
}
