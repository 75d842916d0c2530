/*
 * Shows a profile page for one entity whose id comes from the launching intent. onCreate styles
 * the action bar and reads the id. It then binds the view fields with getViews and fills them in
 * setViews from the entity's property/value rows in MySQLiteHelper, so getViews must run first. An
 * id of 0 shows a toast and closes the screen. The Up button opens whichever dashboard the
 * database reports as current.
 */
package com.raldetra.kannur;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class GeneralProfile extends ActionBarActivity {
    int id;
    boolean dashboard;
    TextView head, name, tail, desc;
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_profile);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle("Profile");
        bar.setBackgroundDrawable(EntityUtils.getActionBarBgImage(this));

        // Tries the String extra first, falls back to the int extra on NumberFormatException, and
        // leaves 0 when the extra is absent.
        if (getIntent().hasExtra("id")) {
            try {
                this.id = Integer.parseInt(getIntent().getStringExtra("id"));
            } catch (NumberFormatException e) {
                this.id = getIntent().getIntExtra("id", 0);
            }
        }

        if (getIntent().hasExtra("dashboard")) {
            dashboard = getIntent().getBooleanExtra("dashboard", false);
        }

        getViews();
        setViews(id);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // mainmenu supplies the action_refresh item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.mainmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up goes to the dashboard and refresh shows a toast; both then fall through to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                DashBoardItems();
                break;
            case R.id.action_refresh:
                Toast.makeText(this, "Action refresh selected",
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the current dashboard name, closes the connection, and starts the activity class that
     * DashBoard_Select maps that name to.
     */
    private void DashBoardItems() {

        MySQLiteHelper db = new MySQLiteHelper(this);

        db.open();
        String dashboard_name = db.getDashboardItems();
        db.close();

        DashBoard_Select dashboardSelect = new DashBoard_Select();
        @SuppressWarnings("rawtypes")
        Class dashboardActivity = dashboardSelect.DashBoard_Activity(dashboard_name);
        Intent i = new Intent(getApplicationContext(), dashboardActivity);

        startActivity(i);
    }

    /**
     * Dispatches each row on its property name. A "heading" value goes into both the head and name
     * views, "image" is loaded into img through EntityUtils.lazyImageLoad, and "description" goes
     * into desc.
     */
    private void setViews(int id) {

        if (id != 0) {
            MySQLiteHelper db = new MySQLiteHelper(this);
            db.open();
            Cursor c = db.getEntityContents(id);
            ArrayList<String> properties = EntityUtils.getProperties(c);
            ArrayList<String> values = EntityUtils.getValues(c);

            // The two lists are matched by index, so properties.get(i) names the value in
            // values.get(i).
            for (int i = 0; i < properties.size(); i++) {

                String property = properties.get(i);
                if (property.equals("heading")) {
                    head.setText(values.get(i));
                    name.setText(values.get(i));
                } else if (property.equals("image")) {
                    EntityUtils.lazyImageLoad(img, values.get(i));
                } else if (property.equals("description")) {
                    desc.setText(values.get(i));
                } else {
                    tail.setText(values.get(i));
                }
            }
            db.close();
        } else {
            Toast.makeText(getBaseContext(), "Profile empty!!",
                    Toast.LENGTH_LONG).show();
            // No id means nothing to show, so the activity is closed once onCreate returns.
            finish();
        }
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout.
     */
    private void getViews() {

        name = (TextView) findViewById(R.id.name);
        head = (TextView) findViewById(R.id.head);
        desc = (TextView) findViewById(R.id.desc);
        tail = (TextView) findViewById(R.id.tail);
        img = (ImageView) findViewById(R.id.profilePic);

    }
}
