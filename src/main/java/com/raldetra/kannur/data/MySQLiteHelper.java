/*
 * Keeps the app's local SQLite data through Android's SQLiteOpenHelper. It defines eight tables:
 * registration details, a background style, dashboard tiles, a menu tree linked by parentid with
 * per-item properties and entity values, messages, and key/value settings. The tables are created
 * on first open and created again on upgrade, and the class offers insert, read and delete helpers
 * for them. Nearly every data method works through the shared field db, so open() must run before
 * them and close() after; cleartables and clearDB get their own writable handle instead.
 * Menu_props and Entities rows hang off a Menu _id, and getButtons, goBack, getText and getUrls
 * walk the tree, with parentid 0 marking top level in the sample rows.
 */
package com.raldetra.kannur.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.raldetra.kannur.model.DashboardModel;
import com.raldetra.kannur.model.MenuModel;
import com.raldetra.kannur.model.MessageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * File name handed to SQLiteOpenHelper; changing it makes the helper open a different, empty
     * database file.
     */
    private static final String DATABASE_NAME = "DBkannurlib";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs. Here that only
     * reruns onCreate, whose IF NOT EXISTS statements leave existing tables and their columns as
     * they are.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_ID = "_id";

    /**
     * Registration details live in one row with _id 1. insertRegDetails creates or updates that
     * row, and getRegisteredMobileNo, getRegStatus and getRegCode read it.
     */
    final String Appgeneral_TABLE = "CREATE TABLE IF NOT EXISTS Appgeneral( _id, user_phone TEXT,registration_code TEXT, status TEXT)";

    /**
     * Holds one style row at _id 1. The two AVAILABLE columns keep booleans as integers, and
     * getBgModel reads them back as true when greater than zero.
     */
    final String backGround_TABLE = "CREATE TABLE IF NOT EXISTS Bgmodel ("
            + KEY_ID + " INTEGER PRIMARY KEY , "
            + "BG_IM_AVAILABLE INTEGER,"
            + "BG_COLOR_AVAILABLE INTEGER,"
            + "BG_COLOR TEXT,"
            + "FONT_COLOR TEXT)";

    /**
     * this is Dashboard Table
     */
    final String Dashboard_TABLE = "CREATE TABLE IF NOT EXISTS Dashboard"
            + "( " + KEY_ID + " INTEGER PRIMARY KEY , icon TEXT, name VARCHAR(20), target VARCHAR(20), sort_order INTEGER )";
    /**
     * this is Menu Table
     */
    final String Menu_TABLE = "CREATE TABLE IF NOT EXISTS Menu( "
            + KEY_ID + " INTEGER PRIMARY KEY , "
            + "text TEXT, parentid INTEGER, sortorder INTEGER, target VARCHAR(20))";
    /**
     * this is Menu Properties Table
     */
    final String Menu_props_TABLE = "CREATE TABLE IF NOT EXISTS Menu_props( "
            + KEY_ID + " INTEGER PRIMARY KEY , itemid INTEGER,"
            + " property TEXT, value TEXT, FOREIGN KEY(itemid)"
            + " REFERENCES Menu(" + KEY_ID + "))";
    /**
     * this is Entities Table
     */
    final String Entities_TABLE = "CREATE TABLE "
            + "IF NOT EXISTS Entities( " + KEY_ID + " INTEGER PRIMARY KEY ,"
            + " menu_id INTEGER, property TEXT, value TEXT,tail TEXT,"
            + " FOREIGN KEY(menu_id)"
            + " REFERENCES Menu(" + KEY_ID + "))";
    /**
     * this is Message Table
     */
    final String Message_TABLE = "CREATE TABLE "
            + "IF NOT EXISTS Message( _id INTEGER PRIMARY KEY , heading TEXT,"
            + " desc text,date text,thumb text,image text)";
    /**
     * Key/value settings. insertSettings leaves _id out so SQLite assigns it, and
     * getDashboardItems reads only the value of the first row returned.
     */
    final String Settings_TABLE = "CREATE TABLE IF NOT EXISTS SettingsDa( _id INTEGER PRIMARY KEY , property CHAR(20), value CHAR(50))";


    /**
     * SQLiteDatabase db is database object.
     */
    SQLiteDatabase db;
    /**
     * MySQLiteHelper constructor.
     *
     * @param context context of the application.
     */
    public MySQLiteHelper(Context context) {
        // No cursor factory is given, so default cursors are used; the database file is created or
        // opened only on the first getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each statement uses IF NOT EXISTS, so running onCreate against a database that already
        // has these tables changes nothing, which onUpgrade relies on.
        db.execSQL(Appgeneral_TABLE);
        db.execSQL(backGround_TABLE);
        db.execSQL(Dashboard_TABLE);
        db.execSQL(Menu_TABLE);
        db.execSQL(Menu_props_TABLE);
        db.execSQL(Entities_TABLE);
        db.execSQL(Message_TABLE);
        db.execSQL(Settings_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only creates tables that are missing; existing tables keep their schema and their rows.
        onCreate(db);
    }

    /**
     * to clear all values in all the tables.
     */
    public void cleartables() {
        // Uses its own writable handle, so it works whether or not open() was called.
        SQLiteDatabase sql_db = this.getWritableDatabase();

        // Runs the SettingsDa create statement so that table exists before the DELETE FROM
        // SettingsDa below; Appgeneral is not emptied here, so registration details survive this
        // call.
        sql_db.execSQL(Settings_TABLE);
        sql_db.execSQL("DELETE FROM Dashboard");
        sql_db.execSQL("DELETE FROM Menu");
        sql_db.execSQL("DELETE FROM Menu_props");
        sql_db.execSQL("DELETE FROM Entities");
        sql_db.execSQL("DELETE FROM Message");
        sql_db.execSQL("DELETE FROM Bgmodel");
        sql_db.execSQL("DELETE FROM SettingsDa");
    }

    public void clearDB() {
        // The path is read through getWritableDatabase, which opens the database if needed;
        // close() then releases both the shared db and the helper's cached handle before the file
        // is removed.
        File file = new File(this.getWritableDatabase().getPath());
        close();
        // deleteDatabase removes the file together with its journal side files; the next
        // getWritableDatabase then builds a fresh database through onCreate.
        SQLiteDatabase.deleteDatabase(file);
    }

    /**
     * to open database in writable mode.
     *
     * @return db object.
     */
    public MySQLiteHelper open() {
        // Stores the handle in db for the methods below; returning this allows chaining such as
        // helper.open().getDashboard().
        db = this.getWritableDatabase();
        return this;
    }
    public boolean isOpen(){
        // True from open() until close(); it checks only the field, not whether the handle itself
        // is still open.
        return db != null;
    }

    /**
     * once operation is complete close the db.
     */
    @Override
    public void close() {
        // Closes the handle taken by open() and clears the field so isOpen reports false, then
        // lets the parent close its own cached database.
        if (db != null)
            db.close();
        db = null;
        super.close();
    }

    /**
     * to insert sample values into the
     * dashboard, menu, entity and message tables
     */
    public void insert() {

        // Every sample row has an explicit _id and these calls are not wrapped in try, so a second
        // call to insert fails with a constraint error at this first row.
        db.execSQL("INSERT INTO Dashboard VALUES(1,"
                + "'http://lorempixel.com/72/72/abstract/1','Menu','menu','1');");

        db.execSQL("INSERT INTO Dashboard VALUES(2,"
                + "'http://lorempixel.com/72/72/abstract/2','Messages','message','1');");

        db.execSQL("INSERT INTO Dashboard VALUES(3,"
                + "'http://lorempixel.com/72/72/abstract/3','Gallery','gallery','1');");

        db.execSQL("INSERT INTO Dashboard VALUES(4,"
                + "'http://lorempixel.com/72/72/abstract/4','Contacts','contacts','3');");

        // Sample menu tree: rows 1, 2, 3, 9 and 11 have parentid 0; rows 4 and 5 sit under 1, rows
        // 6 and 7 under 2, row 8 under 3 and row 10 under 9. Insert order does not matter because
        // getButtons sorts by sortorder.
        db.execSQL("INSERT INTO Menu VALUES(1,'About','0','1','menu');");

        db.execSQL("INSERT INTO Menu VALUES(2,'Contact','0','2','menu');");

        db.execSQL("INSERT INTO Menu VALUES(3,'Website','0','3','link');");

        db.execSQL("INSERT INTO Menu VALUES(4,'Organisation','1','1','general_profile');");

        db.execSQL("INSERT INTO Menu VALUES(5,'Team','1','2','contacts');");

        db.execSQL("INSERT INTO Menu VALUES(6,'Sales','2','1','general_profile');");

        db.execSQL("INSERT INTO Menu VALUES(7,'Marketing','2','2','general_profile');");

        db.execSQL("INSERT INTO Menu VALUES(8,'http://www.google.co.in',"
                + "'3','0','Browser');");

        db.execSQL("INSERT INTO Menu VALUES(11,'Magazine','0','3','magazine');");

        db.execSQL("INSERT INTO Menu VALUES(9,'Custom HTML','0','4','html');");
        db.execSQL("INSERT INTO Menu VALUES(10,'http://app.example/api_ref.html','9','1','html');");

        // Gives menu item 1 a background property, which getButtons returns as bg; since no width
        // or height rows exist for it, those come back null for that item.
        db.execSQL("INSERT INTO Menu_props VALUES(1,'1','background',"
                + "'ff00ffff');");

        // Entities store comma-separated lists keyed by menu_id and property; here menu 9 gets
        // images and names, and the rows below give menu 5 images, names, relations and phones.
        db.execSQL("INSERT INTO Entities VALUES(1,"
                + "'9','images','http://lorempixel.com/160/160/nature/1,http"
                + "://lorempixel.com/160/160/nature/2,"
                + "http://lorempixel.com/160/160/nature/3,"
                + "http://lorempixel.com/160/160/nature/4,"
                + "http://lorempixel.com/160/160/nature/5,"
                + "http://lorempixel.com/160/160/nature/6,"
                + "http://lorempixel.com/160/160/nature/7,"
                + "http://lorempixel.com/160/160/nature/8,"
                + "http://lorempixel.com/160/160/nature/9,"
                + "http://lorempixel.com/160/160/nature/10','tail');");


        db.execSQL("INSERT INTO Entities VALUES(2,"
                + "'9','names','First,Second,Third"
                + ",Fourth,Fifth,Sixth,Seventh,Eighth,Nineth,Tenth','tail');");


        db.execSQL("INSERT INTO Entities VALUES(3,"
                + "'5','images','http://lorempixel.com/68/68/fashion/1,http"
                + "://lorempixel.com/68/68/fashion/2,"
                + "http://lorempixel.com/68/68/fashion/3,"
                + "http://lorempixel.com/68/68/fashion/4,"
                + "http://lorempixel.com/68/68/fashion/5,"
                + "http://lorempixel.com/68/68/fashion/6,"
                + "http://lorempixel.com/68/68/fashion/7,"
                + "http://lorempixel.com/68/68/fashion/8,"
                + "http://lorempixel.com/68/68/fashion/9,"
                + "http://lorempixel.com/68/68/fashion/10','tail');");


        db.execSQL("INSERT INTO Entities VALUES(4,"
                + "'5','names','Alex,Sam,"
                + "Third,Fourth,Fifth,Sixth"
                + ",Seventh,Eighth,Nineth,Tenth','tail');");

        db.execSQL("INSERT INTO Entities VALUES(5,"
                + "'5','relations','Family Head,Wife,"
                + "Third,Fourth,Fifth,Sixth"
                + ",Seventh,Eighth,Nineth,Tenth','tail');");

        db.execSQL("INSERT INTO Entities VALUES(6,"
                + "'5','phones','9846,9995,"
                + "9895,8089,9946,9961,null,9381,9847,9947','tail');");


        //----------------------insert Message---

        db.execSQL("INSERT INTO Message VALUES(1,"
                + "'A cat','This is a sample decsription from db.'"
                + ",'11:10am  01/02/2013','http://lorempixel.com/360/160/cats/1','http://lorempixel.com/360/160/cats/1');");
        // Stores the text 'null' in thumb and image, not SQL NULL, so readers receive that
        // four-letter string.
        db.execSQL("INSERT INTO Message VALUES(2,"
                + "'Witout image','This is a sample without an image.'"
                + ",'10:10am  10/10/2013','null','null');");
        db.execSQL("INSERT INTO Message VALUES(3,"
                + "'Heading2','This is another sample decsription from db.'"
                + ",'11:10am  02/11/2013','http://lorempixel.com/360/160/cats/2','http://lorempixel.com/360/160/cats/2');");

    }

    public Cursor getDashboard() {

        // Returns every Dashboard row in storage order; the caller must close the cursor.
        return db.query("Dashboard", null, null, null, null, null, null);
    }

    public void updateBGModel(BackGroundModel bgmodel) {

        // Deleting first keeps exactly one row, at _id 1, which is the only row getBgModel reads.
        db.execSQL("DELETE FROM Bgmodel");
        ContentValues values = new ContentValues();

        values.put("_id", 1);
        // ContentValues stores a Boolean as 1 or 0, so true here reads back as 1 and passes the
        // greater-than-zero check in getBgModel.
        values.put("BG_IM_AVAILABLE", bgmodel.isBgImageAvailsble());
        values.put("BG_COLOR_AVAILABLE", bgmodel.isBgColorAvailable());
        values.put("BG_COLOR", bgmodel.getBackGoundColor());
        values.put("FONT_COLOR", bgmodel.getFontColor());

        db.insert("Bgmodel", null, values);

    }

    public BackGroundModel getBgModel() {
        // Stays null when no style has been saved yet, so callers must handle a null result.
        BackGroundModel bgmodel = null;

        Cursor c1 = db.query("Bgmodel", null, "_id=1", null, null, null, null);

        if (c1 != null && c1.getCount() > 0) {
            bgmodel = new BackGroundModel();
            c1.moveToFirst();
            bgmodel.setBackGoundColor(c1.getString(c1.getColumnIndex("BG_COLOR")));
            bgmodel.setFontColor(c1.getString(c1.getColumnIndex("FONT_COLOR")));
            bgmodel.setBgImageAvailsble(c1.getInt(c1.getColumnIndex("BG_IM_AVAILABLE"))>0);
            bgmodel.setBgColorAvailable(c1.getInt(c1.getColumnIndex("BG_COLOR_AVAILABLE"))>0);
        }
        c1.close();
        return bgmodel;
    }

    public String getRegisteredMobileNo() {

        // An empty string means no registration row exists; a row whose column is NULL yields null
        // instead.
        String retVal = "";

        Cursor c = db.query("Appgeneral", null, "_id=1", null, null, null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            retVal = c.getString(c.getColumnIndex("user_phone"));
        }
        c.close();
        return retVal;
    }

    public String getRegStatus() {

        String retVal = "";
        Cursor c = db.query("Appgeneral", null, "_id=1", null, null, null,
                null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            retVal = c.getString(c.getColumnIndex("status"));
        }
        c.close();
        return retVal;
    }

    public String getRegCode() {

        String retVal = "";

        Cursor c = db.query("Appgeneral", null, "_id=1", null, null, null,
                null);

        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            retVal = c.getString(c.getColumnIndex("registration_code"));
        }
        c.close();
        return retVal;
    }

    /**
     * @param number registered mobile number.
     * @param code   received code from server.
     * @param status of registration.
     * @return row id on insert, or the number of updated rows.
     */
    public int insertRegDetails(String number, String code, String status) {

        // Only the row count of this query is used: it decides between update and insert.
        Cursor c = db.query("Appgeneral", null, "_id=1", null, null, null,
                null);
        int ret;
        ContentValues cv = new ContentValues();
        cv.put("_id", 1);
        // Null or empty arguments are left out, so an update keeps that column's old value; for
        // example, insertRegDetails(null, "1234", "") changes only registration_code.
        if (number != null && number.length() > 0) {
            cv.put("user_phone", number);
        }
        if (code != null && code.length() > 0) {
            cv.put("registration_code", code);
        }
        if (status != null && status.length() > 0) {
            cv.put("status", status);
        }
        if (c.getCount() > 0) {
            // With no where clause every Appgeneral row is updated, and the result is the number
            // of rows changed.
            ret = db.update("Appgeneral", cv, null, null);
        } else {
            // Returns the new rowid cast to int, or -1 when the insert fails.
            ret = (int) db.insert("Appgeneral", null, cv);
        }
        c.close();
        return ret;
    }

    /**
     * Finds the parent of parentId and returns that parent's children, one level up. For example,
     * goBack(1) reads Menu row 1's parentid 0 and returns the top-level items. The result is null
     * when no row has that id.
     */
    public ArrayList<MenuModel> goBack(int parentId) {

        ArrayList<MenuModel> list = null;
        int j;
        Cursor c1 = db.query("Menu", new String[]{"parentid"}, "_id="
                + parentId, null, null, null, null);
        if (c1.getCount() > 0) {
            c1.moveToFirst();
            j = c1.getInt(0);
            list = getButtons(j);
        }
        c1.close();
        return list;
    }

    public MenuModel getMenuModelForId(String id) {
        MenuModel menu = null;
        // Fills only text and target; the result is null when no row matches.
        Cursor c = db.query("Menu", new String[]{"text", "target"}, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null);
        if (c != null && c.getCount() > 0 && c.moveToFirst()) {
            menu = new MenuModel(c.getString(c.getColumnIndex("text")));
            menu.setTarget(c.getString(c.getColumnIndex("target")));
        }
        c.close();
        return menu;
    }

    /**
     * Builds the children of parentId in sortorder. For each child it gathers that child's
     * Menu_props rows into a map and then one relation value from Entities, which means two extra
     * queries per item. Only an item with no property rows gets wrap_content; an item with some
     * properties but no width or height gets null for those.
     */
    public ArrayList<MenuModel> getButtons(int parentId) {
        Cursor c = db.query("Menu", null, "parentid=" + parentId, null, null,
                null, "sortorder");
        ArrayList<MenuModel> buttons = new ArrayList<>();
        String text;
        String width;
        String height;
        String bg;
        Cursor c1;
        MenuModel b_model;
        if (c.getCount() > 0) {
            c.moveToFirst();
            int id;
            do {
                // Index 1 is text and index 0 is _id, following the column order of the Menu
                // table.
                text = c.getString(1);
                bg = null;
                id = c.getInt(0);
                Log.d("Robin", "itemid=" + id);
                c1 = db.query("Menu_props", null, "itemid=" + id, null, null,
                        null, null);
                if (c1 == null || c1.getCount() == 0) {
                    width = "wrap_content";
                    height = "wrap_content";
                    Log.d("nzm", bg + "");
                } else {
                    c1.moveToFirst();
                    Map<String, String> props = new HashMap<>();

                    do {
                        // Columns 2 and 3 are property and value; if a property repeats, the last
                        // row read wins in the map.
                        props.put(c1.getString(2), c1.getString(3));
                    } while (c1.moveToNext());
                    width = props.get("width");
                    height = props.get("height");
                    bg = props.get("background");
                    Log.d("kkk", bg + "");
                }
                c1.close();

                b_model = new MenuModel(width, height, text);
                b_model.setBg(bg);
                b_model.setId(c.getInt(c.getColumnIndex("_id")));
                b_model.setParent_id(c.getInt(c.getColumnIndex("parentid")));
                b_model.setTarget(c.getString(c.getColumnIndex("target")));
                b_model.setRelation_to(getSpecificValueFromEntity(c.getInt(c.getColumnIndex("_id")), "relation"));
                buttons.add(b_model);

            } while (c.moveToNext());

        }
        c.close();

        return buttons;

    }

    public String getChildId(int id) {

        // Returns the text column of the first child by sortorder, or an empty string when there
        // is no child.
        Cursor c = db.query("Menu", null, "parentid=" + id, null, null, null,
                "sortorder");
        String text = "";

        if (c.getCount() > 0) {
            if (c.moveToFirst()) {
                text = c.getString(1);
            }
        }
        c.close();
        return text;
    }

    public String getText(int id) {
        String text = null;
        // Returns the text of one child in whatever order SQLite yields, or null when there are
        // none.
        Cursor c = db.query("Menu", new String[]{"text"}, "parentid=" + id,
                null, null, null, null);
        if (c.moveToFirst()) {
            text = c.getString(0);
        }
        c.close();
        return text;
    }

    public List<String> getUrls(int id) {
        Cursor c = db.query("Menu", new String[]{"text"}, "parentid=" + id,
                null, null, null, null);
        List<String> urls = new ArrayList<>();
        // A fresh cursor starts before the first row, so moveToNext visits every child; getUrls(3)
        // returns the single text of row 8, and the list is empty when no child exists.
        while (c.moveToNext()) {
            urls.add(c.getString(0));
        }
        c.close();
        return urls;
    }

    public Cursor getEntityContents(int id) {

        // Returns all entity rows for the menu id; the caller must close the cursor.
        return db.query("Entities", null, "menu_id=" + id, null, null,
                null, null);
    }

    public String getSpecificValueFromEntity(int id, String property) {

        String relation_to = "";
        // Returns the value of the first row matching both menu_id and property, or an empty
        // string when none match.
        Cursor c = db.query("Entities", new String[]{"value", "tail"},
                "menu_id=? and property=?", new String[]{String.valueOf(id),
                        property}, null, null, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            relation_to = c.getString(c.getColumnIndex("value"));
        }
        c.close();
        return relation_to;
    }

    public Cursor getEntityFromDashbord(int id) {
        int menuid;
        Cursor c;

        // Resolves an entity _id to its menu_id and returns every entity of that menu; for
        // example, id 4 gives menu_id 5 and rows 3 to 6. When no row matches, this first cursor is
        // returned as is. Either way the caller closes it.
        c = db.query("Entities", null, "_id=" + id, null, null, null, null);

        if (c != null && c.moveToFirst()) {
            menuid = c.getInt(c.getColumnIndex("menu_id"));
            c.close();
            c = db.query("Entities", null, "menu_id=" + menuid, null, null, null,
                    null);
        }

        return c;
    }

    public String getDashboardItems() {

        // Default used when SettingsDa is empty; otherwise the value of the first row is returned
        // whatever its property is.
        String dash = "blocks";
        Cursor c = db.query("SettingsDa", null, null, null, null, null,
                null);
        if (c != null) {
            if (c.moveToFirst()) {
                dash = (c.getString(c.getColumnIndex("value")));

                Log.i("Sasss", dash);
                Log.d("Robin", "DashBoas Robin" + dash);

            }
            c.close();
        }

        return dash;
    }

    public ArrayList<MessageModel> getMessages() {
        ArrayList<MessageModel> msgs = new ArrayList<>();
        MessageModel msg;
        // Sorted by _id descending, so the highest ids come first.
        Cursor c = db.query("Message", null, null, null, null, null,
                "_id desc ");
        c.moveToPosition(c.getCount() - 1);
        if (c != null && c.moveToFirst()) {
            do {
                // Column 5 (image) is passed before column 4 (thumb), following the constructor's
                // argument order.
                msg = new MessageModel(c.getInt(0), c.getString(1),
                        c.getString(2), c.getString(3), c.getString(5),
                        c.getString(4));

                msgs.add(msg);

            } while (c.moveToNext());
        }
        c.close();

        return msgs;
    }

    public void insertMessages(ArrayList<MessageModel> list) {
        for (MessageModel model : list) {
            // Each row has its own try, so a duplicate id or other SQL error skips that message
            // and the loop continues.
            try {
                db.execSQL("INSERT INTO Message VALUES(" + model.getId() + ",'"
                        + sanitizeText(String.valueOf(model.getHead())) + "','" + sanitizeText(model.getDesc())
                        + "','" + sanitizeText(String.valueOf(model.getDate())) + "','"
                        + sanitizeText(String.valueOf(model.getImage_url())) + "','"
                        + sanitizeText(String.valueOf(model.getImage_url()))
                        + "');");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void insertMenus(ArrayList<MenuModel> menulist) {
        for (MenuModel model : menulist) {
            try {
                // Parent and sort order are written as quoted text; the INTEGER affinity of those
                // columns stores text such as '3' as the number 3.
                db.execSQL("INSERT INTO Menu VALUES(" + model.getId() + ",'"
                        + sanitizeText(model.getText()) + "','"
                        + model.getParent_id() + "','" + model.getSort_order()
                        + "','" + sanitizeText(String.valueOf(model.getTarget())) + "');");

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void insertSettings(String property, String value) {

        // Creating the table here lets settings be saved even if SettingsDa is missing.
        db.execSQL("CREATE TABLE IF NOT EXISTS SettingsDa( _id INTEGER PRIMARY KEY , property CHAR(20), value CHAR(50))");

        try {
            // No duplicate check: saving the same property twice adds two rows, and
            // getDashboardItems reads only the first row returned.
            String Insert_Data = "INSERT INTO SettingsDa  ('property', 'value') "
                    + " VALUES( "

                    + "'" + sanitizeText(String.valueOf(property)) + "',"
                    + "'" + sanitizeText(String.valueOf(value))
                    + "')";
            Log.d("Robin", "DashBoas Robin" + Insert_Data);
            db.execSQL(Insert_Data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void insertDashboard(ArrayList<DashboardModel> dashboard) {
        for (DashboardModel model : dashboard) {
            try {
                // As with menus, sort_order is quoted, and INTEGER affinity stores it as a number.
                db.execSQL("INSERT INTO Dashboard VALUES(" + model.getId()
                        + ",'" + sanitizeText(String.valueOf(model.getIcon())) + "','"
                        + sanitizeText(String.valueOf(model.getText())) + "','"
                        + sanitizeText(String.valueOf(model.getTarget())) + "','" + model.getSort_order() + "');");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public void insertEntities(ArrayList<EntityModel> entities) {
        for (EntityModel model : entities) {
            try {
                // Double quotes are stripped before escaping, so a value received as "a,b" with
                // quotes is stored as a,b.
                String value = model.getValue().replace("\"", "");
                db.execSQL("INSERT INTO Entities VALUES(" + model.getId()
                        + ",'" + model.getMenu_id() + "','" + sanitizeText(String.valueOf(model.getProperty()))
                        + "','" + sanitizeText(value)
                        + "','" + sanitizeText(String.valueOf(model.getTail())) + "');");

            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

    }

    public void clearMessages() {
        // Empties only the Message table; the other tables are untouched.
        db.execSQL("DELETE FROM Message");
    }

    // Escapes single quotes for use inside SQL string literals.
    private String sanitizeText(String text) {
        // Doubles each single quote, so it's becomes it''s inside a literal; text must not be
        // null, which is why most callers pass values through String.valueOf, turning null into
        // the text null.
        return text.replace("'", "''");
    }
}
