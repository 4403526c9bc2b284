/*
 * Hosts the app's two screens in a navigation drawer. A drawer position maps to a screen: 0 is the
 * Course screen and any other position is the Album screen. Each choice swaps a new fragment into
 * the content frame and closes the drawer.
 */
package com.pelravo.disciple;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.pelravo.disciple.album.AlbumFragment;
import com.pelravo.disciple.course.CourseFragment;

/**
 * The launcher: a navigation drawer with the Course and Album screens. The Course screen shows first.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ListView drawerList = findViewById(R.id.left_drawer);
        String[] items = {getString(R.string.drawer_item_course), getString(R.string.drawer_item_album)};
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        drawerList.setOnItemClickListener(this);
        // Only on a fresh start, because after recreation the fragment manager has already
        // restored the shown fragment, and replacing it would discard that fragment's state.
        if (savedInstanceState == null) {
            showScreen(0);
        }
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        showScreen(position);
        mDrawerLayout.closeDrawers();
    }

    private void showScreen(int position) {
        Fragment fragment = position == 0 ? new CourseFragment() : new AlbumFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }
}
