/*
 * Holds app-wide settings and helpers bound to one Context: preferences in the private
 * "MyGlobalPrefs" file, relative-time and date formatting, text cleanup, hashing, dialogs, toasts
 * and the navigation drawer's routing. The constructor fills in missing preferences and then
 * reloads the server URLs from them, so the other methods use the stored URLs rather than the
 * field defaults. When a key is absent, the preference getters return fixed defaults ("", true,
 * 0), and the constructor relies on those defaults to detect first use. Several navigation paths
 * cast the Context to Activity, so instances used for the drawer must be built with an Activity.
 */
package com.milerex.femred.Helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.milerex.femred.LiveChatActivity;
import com.milerex.femred.LoginActivity;
import com.milerex.femred.MainActivity;
import com.milerex.femred.R;
import com.milerex.femred.SavjetiCivilneZastiteActivity;
import com.milerex.femred.SendNotificationActivity;
import com.milerex.femred.SettingsActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;

public class GlobalConfig {

    /**
     * Tag for the debug logs written here, including date parse failures.
     */
    private static final String LOG_TAG = "LOG_TAG";

    /**
     * One preferences file and one shared editor serve all getters and setters; each setter puts
     * its value and commits at once, so the value is stored before the setter returns.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    /**
     * Splash delay in milliseconds, 3.5 seconds.
     */
    public final long SPLASH_SCREEN_TIME = 3500;

    public int MESSAGE_LENGTH_LIMIT = 10;

    public String MESSAGE_URL = "https://chat-app.firebaseio.example/message/";
    private Context context;

    /**
     * Only the most recent dialog from showProgressDialog is kept, so hideProgressDialog can close
     * only that one.
     */
    private ProgressDialog pDialog;

    // Website URL i Api url
    private String hostName = "news-portal.example/";
    /**
     * Defaults only: the constructor replaces both with the values saved in preferences.
     */
    public String base_url = "http://" + hostName;
    /**
     * The URL ends in an open "command=" query parameter, so a command name is expected to be
     * appended to it.
     */
    public String api_url = "https://" + hostName + "api.php?command=";

    // Broj clanaka po stranici
    public int PER_PAGE = 20;

    /**
     * Computed from the default base_url when the field is initialized; the constructor recomputes
     * it after base_url is reloaded.
     */
    public String gallery_url = base_url + "images/galerije/";

    // time units used to display time ago
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    /**
     * 24 hours is 86,400,000 ms, which fits in an int; products in convertDate such as 48 *
     * HOUR_MILLIS (172,800,000) fit as well.
     */
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    /**
     * The warning is suppressed because the editor is kept as a field and each setter commits it,
     * not this constructor.
     */
    @SuppressLint("CommitPrefEdits")
    public GlobalConfig(Context c) {
        // saving shared preferences here
        context = c;
        // MODE_PRIVATE makes the file readable only by this app.
        preferences = c.getSharedPreferences("MyGlobalPrefs", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // spasavamo osnovni link stranice u shared preferences
        if (getStringPref("base_url").isEmpty()) setStringPref("base_url", base_url);
        // getStringPref returns "" for an absent key, so an empty value means it was never saved;
        // a URL saved as "" is also replaced with the default.
        if (getStringPref("api_url").isEmpty()) setStringPref("api_url", api_url);
        // The saved addresses are the ones called, so a setting can point the app at another server.
        base_url = getStringPref("base_url");
        api_url = getStringPref("api_url");
        // Must come after base_url is reloaded, otherwise gallery_url would keep the default host.
        gallery_url = base_url + "images/galerije/";
        // getBooleanPref defaults to true, so "first_run" reads as true until some other code
        // stores false. Until then push is switched on while no value is stored, so a 0 saved
        // by the first Settings save stays.
        if (getBooleanPref("first_run") && !preferences.contains("pref_push")) setIntPref("pref_push", 1);
        // getIntPref returns 0 when the key is absent, so an unset page size becomes 20; a stored
        // 0 is treated the same way.
        if (getIntPref("PER_PAGE") == 0) setIntPref("PER_PAGE", PER_PAGE);

        // Without this write, an absent "is_logged_in" would read as true through getBooleanPref's
        // default, so false is stored on each construction while "first_run" reads true.
        if (getBooleanPref("first_run")) setBooleanPref("is_logged_in", false);


        // getBooleanPref returns true for an absent key, so this write runs only when false is
        // stored and turns it back to true; after the constructor the flag reads true.
        if (!getBooleanPref("is_register_active")) setBooleanPref("is_register_active", true);
    }

    public String getStringPref(String key) {
        // Absent keys read as "", never null.
        return preferences.getString(key, "");
    }

    public Boolean getBooleanPref(String key) {
        // Absent keys read as true, which is why the constructor checks absence with
        // preferences.contains or an explicit write.
        return preferences.getBoolean(key, true);
    }

    public int getIntPref(String key) {
        // Absent keys read as 0; getLongPref does the same for longs.
        return preferences.getInt(key, 0);
    }

    public long getLongPref(String key) { return preferences.getLong(key, 0); }

    /**
     * val is unboxed, so a null Long throws a NullPointerException.
     */
    public void setLongPref(String key, Long val) { preferencesEditor.putLong(key, val); preferencesEditor.commit(); }

    public void setBooleanPref(String key, Boolean val) {
        preferencesEditor.putBoolean(key, val);
        preferencesEditor.commit();
    }

    public void setStringPref(String key, String val) {
        preferencesEditor.putString(key, val);
        preferencesEditor.commit();
    }

    public void setIntPref(String key, int val) {
        preferencesEditor.putInt(key, val);
        preferencesEditor.commit();
    }

    // check network connection
    public Boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the system service is unavailable rather than throwing.
        if (connectivityManager == null) return false;
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only the active network is checked; a network that exists but is still connecting counts
        // as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns a timestamp string into a relative phrase built from string resources, for example for
     * a 30-minute-old time: R.string.time_prije, a space, 30, a space and
     * R.string.time_prije_minuta. Unparsable, zero or future times give "".
     */
    @SuppressLint("SimpleDateFormat")
    public String convertDate(String dateStr, String datetime) {
        // Stays "" if anything below throws, so callers get an empty string on bad input.
        String strDate = "";
        try {
            // An empty datetime means dateStr is already in yyyy-MM-dd HH:mm:ss form, or in that
            // form with a T separator; otherwise dateStr is parsed with the given pattern and
            // rewritten in that form.
            if (!datetime.isEmpty()) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.UK);
                // datetime is the pattern dateStr is written in.
                dateStr = format.format(new SimpleDateFormat(datetime, Locale.UK).parse(dateStr));
            }

            // Replaces ISO-style T separators with a space so the pattern in getDateInMillis
            // matches.
            dateStr = dateStr.replaceAll("[T]", " ");

            // A parse failure yields 0, which the check below turns into "".
            long time = getDateInMillis(dateStr);
            if (time < 1000000000000L) {
                // if timestamp given in seconds, convert it to milliseconds
                time *= 1000;
            }

            long now = System.currentTimeMillis();
            // Future times, such as those from a server clock ahead of the device, and the 0 from
            // a failed parse both return "" instead of a negative or huge age.
            if (time > now || time <= 0) {
                return "";
            }

            // Prefix for the counted cases; the single-phrase branches below overwrite it instead
            // of appending.
            strDate = context.getString(R.string.time_prije) + " ";
            final long diff = now - time;
            // Boundaries: under 1 minute; 1 to 2 minutes; up to 49 minutes counted; 50 to 89
            // minutes as one hour; then whole hours below 24; the yesterday text from 24 to 47
            // hours; and whole days after that.
            if (diff < MINUTE_MILLIS) {
                strDate = context.getString(R.string.time_upravo_sada);
            } else if (diff < 2 * MINUTE_MILLIS) {
                strDate = context.getString(R.string.time_prije_minut);
            } else if (diff < 50 * MINUTE_MILLIS) {
                strDate += diff / MINUTE_MILLIS + " " + context.getString(R.string.time_prije_minuta);
            } else if (diff < 90 * MINUTE_MILLIS) {
                strDate = context.getString(R.string.time_prije_sat);
            } else if (diff < 24 * HOUR_MILLIS) {
                // Integer division truncates, so 3 h 59 min gives 3.
                strDate += diff / HOUR_MILLIS + " " + context.getString(R.string.time_sati);
            } else if (diff < 48 * HOUR_MILLIS) {
                strDate = context.getString(R.string.time_juce);
            } else {
                // For example, a diff of 80 hours gives 80 / 24 = 3 days.
                strDate += diff / DAY_MILLIS + " " + context.getString(R.string.time_dana);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strDate;
    }

    /**
     * Removes every apostrophe and nothing else.
     */
    public String stripQuotes(String text) {
        return text.replaceAll("'", "");
    }

    /**
     * Removes each img tag, then apostrophes, then {gallery}…{/gallery} blocks, and leaves other
     * HTML in place.
     */
    public String stripContent(String text) {
        // The reluctant match ends each tag at its first ">", so text between two images stays.
        text = text.replaceAll("<img.+?>", "");
        text = text.replace("'", "");
        // Reluctant match across lines, so each gallery block is removed separately and the text
        // between two blocks stays.
        text = text.replaceAll("(?s)\\{gallery\\}.+?\\{/gallery\\}", "");
        return text;
    }


    public String html2text(String html) {
        // Jsoup parses the fragment and returns only its text, with tags removed, entities decoded
        // and whitespace collapsed.
        return Jsoup.parse(html).text();
    }

    /**
     * Shows a long toast on the stored Context; it must be called on the main thread.
     */
    public void notifyMSG(String msg) {
        int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(context, msg, duration);
        toast.show();
    }


    /**
     * Writes a debug-level log entry under LOG_TAG.
     */
    public void logMsg(String msg) {
        try {
            Log.d(LOG_TAG, msg);
        } catch (Exception ex) {
            logMsg(ex.getMessage());
        }

    }

    /**
     * Creates a new cancelable "please wait" dialog on each call. Pair every call with
     * hideProgressDialog, because an earlier dialog is no longer referenced once a new one
     * replaces pDialog.
     */
    public void showProgressDialog() {
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(context.getString(R.string.please_wait));
        pDialog.setCancelable(true);

        pDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) dialog.cancel();
            }
        });

        pDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog was shown or the dialog is already closed.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default locale and time zone, and returns 0
     * instead of throwing on any parse error.
     */
    public long getDateInMillis(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date;
        long timeInMillisecond = 0;
        try {
            date = sdf.parse(dateString);
            timeInMillisecond = date.getTime();
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception while parsing date. " + e.getMessage());
            e.printStackTrace();
        }
        return (timeInMillisecond);
    }

    public void handleOptionsMenuClick(int id) {
        // Only the settings item is handled; any other id is ignored.
        if (id == R.id.action_settings) {
            context.startActivity(new Intent(context, SettingsActivity.class));
        }
    }

    /**
     * Produces two lowercase hex digits per byte, high nibble first, so 0xAF gives "af". The loop
     * body runs twice because two_halfs++ < 1 is true for 0 and false for 1.
     */
    private static String convertToHex(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) {
            // The byte is sign-extended before the shift, but the 0x0F mask keeps only the high
            // nibble: -81 (0xAF) gives 10.
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = aData & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Returns the SHA-256 hash of the UTF-8 bytes as 64 lowercase hex characters; the same text
     * always gives the same result.
     */
    public String makeHash(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        byte[] bytes = text.getBytes("UTF-8");
        md.update(bytes, 0, bytes.length);
        byte[] sha256hash = md.digest();
        return convertToHex(sha256hash);
    }


    /**
     * Clears only the login flag and the three user fields; other preferences stay.
     */
    public void logOut() {
        setBooleanPref("is_logged_in", false);
        setStringPref("username", "");
        setStringPref("user_name", "");
        setStringPref("user_email", "");
    }

    // fill Navigation Drawer header with weather info
    public void setNavigationDrawerHeaderInfo(final NavigationView navigationView,
                                              final int currentTemp,
                                              int minTemp,
                                              int maxTemp,
                                              int windSpeed,
                                              String windDirCompass,
                                              int windGust,
                                              String weatherDesc,
                                              String weatherIcon) {

        // Header 0 is made visible before its views are filled.
        navigationView.getHeaderView(0).setVisibility(View.VISIBLE);

        View headerView = navigationView.getHeaderView(0);
        ImageView imgWeather = (ImageView) headerView.findViewById(R.id.imgWeather);
        TextView txtTemperature = (TextView) headerView.findViewById(R.id.txtTemperature);
        TextView txtCity = (TextView) headerView.findViewById(R.id.txtCity);
        TextView txtTempDetails = (TextView) headerView.findViewById(R.id.txtTempDetails);
        TextView txtWindDetails = (TextView) headerView.findViewById(R.id.txtWindDetails);

        // set text for Current temperature
        txtTemperature.setText(String.format(context.getString(R.string.current_temp), currentTemp));

        // set text for details of Current temperature
        txtTempDetails.setText(String.format(context.getString(R.string.temp_details), minTemp, maxTemp));

        txtWindDetails.setText(String.format(context.getString(R.string.wind_details), windSpeed, windDirCompass, windGust));

        // set Weather Description
        txtCity.setText(weatherDesc);

        // if weather icon is present then load it using Glide
        if (!weatherIcon.isEmpty() && isNetworkAvailable()) {
            // The icon is loaded only when the URL is non-empty and a network is up; otherwise the
            // image view keeps whatever it showed before. DiskCacheStrategy.ALL caches both the
            // source and the transformed image on disk.
            Glide.with(context).load(weatherIcon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgWeather);
        }
    }


    /**
     * Routes a drawer item. A non-null mViewPager means the caller hosts the tabbed pages, so
     * home, news, weather and contact switch to pages 0, 1, 2 and 3. Without a pager, only home
     * navigates (to MainActivity), while weather, news and contact do nothing.
     */
    public void handleNavigationDrawerItemClick(int id, ViewPager mViewPager) {

        // Handle navigation view item clicks here.
        if (id == R.id.nav_home) {
            if (mViewPager != null) mViewPager.setCurrentItem(0);
            else {
                // Starts the main screen and finishes the current one, which requires the Context
                // to be an Activity.
                context.startActivity(new Intent(context, MainActivity.class));
                ((Activity) context).finish();
            }

        } else if (id == R.id.nav_weather) {
            if (mViewPager != null) mViewPager.setCurrentItem(2);
        } else if (id == R.id.nav_news) {
            if (mViewPager != null) mViewPager.setCurrentItem(1);
        } else if (id == R.id.nav_savjeti) {
            context.startActivity(new Intent(context, SavjetiCivilneZastiteActivity.class));
        } else if (id == R.id.nav_contact) {
            if (mViewPager != null) mViewPager.setCurrentItem(3);
        } else if (id == R.id.nav_push_message) {
            Intent i = new Intent(context, SendNotificationActivity.class);
            context.startActivity(i);
        } else if (id == R.id.nav_settings) {
            // Compares the simple class name so Settings is not opened on top of itself.
            if (!context.getClass().getSimpleName().equalsIgnoreCase("SettingsActivity"))
                context.startActivity(new Intent(context, SettingsActivity.class));
        } else if (id == R.id.nav_logout) {
            logOut();
            // Only the live chat screen sends the user to the main screen after logout; other
            // screens stay where they are.
            if (context.getClass().getSimpleName().equalsIgnoreCase("LiveChatActivity"))
                context.startActivity(new Intent(context, MainActivity.class));
            notifyMSG(context.getString(R.string.logout_success));

        } else if (id == R.id.nav_login) {
            // Skipped when already on the login screen or already logged in; otherwise a network
            // connection is needed.
            if (!context.getClass().getSimpleName().equalsIgnoreCase("LoginActivity") && !getBooleanPref("is_logged_in")) {
                if (isNetworkAvailable()) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).finish();
                } else notifyMSG(context.getString(R.string.internet_needed));
            }
        } else if (id == R.id.nav_chat) {
            Intent i = new Intent(context, LiveChatActivity.class);
            context.startActivity(i);

        } else if (id == R.id.nav_exit) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.confirm_quit_app))
                    .setMessage(context.getString(R.string.confirm_quit_app_message))
                    .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // On API 16 and later, finishAffinity closes this activity and those
                            // below it in the task, and then the process is ended.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ((Activity) context).finishAffinity();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                            ((Activity) context).finish();
                        }
                    })
                    .setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // A negative answer only closes the dialog and keeps the app running.
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    public String roundFloat(float tempFloat) {
        // Rounds half up to a whole number with ASCII digits: 21.5f gives "22" and 21.4f gives
        // "21".
        return String.format(Locale.ENGLISH, "%.0f", tempFloat);
    }

    /**
     * Inverse of convertCityPositionToLocationID for positions 1 to 3; any other stored ID,
     * including an unset 0, maps to position 0.
     */
    public int getSpCitiesPosition() {
        int pos = 0;
        if (getIntPref("lokacijaID") == 14538) pos = 1;
        if (getIntPref("lokacijaID") == 14550) pos = 2;
        if (getIntPref("lokacijaID") == 14535) pos = 3;
        return pos;
    }

    /**
     * Inverse of convertRiverPositionToRiverID: river ID 8 gives position 1, 1 gives 2, 2 gives 3,
     * and 4 and 5 keep their values; any other ID, including an unset 0, gives 0.
     */
    public int getSpRiversPosition() {
        int pos = 0;
        int rijekaID = getIntPref("rijekaID");
        if (rijekaID == 5) pos = 5;
        if (rijekaID == 4) pos = 4;
        if (rijekaID == 2) pos = 3;
        if (rijekaID == 1) pos = 2;
        if (rijekaID == 8) pos = 1;
        return pos;
    }

    /**
     * Returns today's date shifted by dan days as dd-MM-yyyy. A dan of 0 gives today, negative
     * values go back, and Calendar handles month and year rollovers.
     */
    public String getWeatherDan(int dan) {
        String strDate = "";
        try {
            // get Current Date
            String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Calendar.getInstance().getTime());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());
            Calendar c = Calendar.getInstance();
            // Formatting and reparsing the current time drops only the milliseconds; the date is
            // unchanged.
            c.setTime(sdf.parse(currentDateTime));


            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy",
                    Locale.getDefault());

            // Add given days in current day
            c.add(Calendar.DATE, dan);

            // Convert date to string format
            strDate = dateFormat.format(c.getTime());

        } catch (Exception ex) {
            // On error the method returns "".
            ex.printStackTrace();
        }

        return strDate;
    }

    //  get Weather city ID
    public int convertCityPositionToCityID(int cityPosition) {
        // Unlisted positions fall through default into case 0, so any out-of-range position yields
        // 16.
        int cityID;
        switch (cityPosition) {
            default:
            case 0:
                cityID = 16; //Laktaši
                break;
            case 1:
                cityID = 19; //Srbac
                break;
            case 2:
                cityID = 18; // Derventa
                break;
            case 3:
                cityID = 17;
                break;
        }
        return cityID;
    }

    //  get Location ID for RHMZRS
    public int convertCityPositionToLocationID(int cityPosition) {
        // Uses the same position order as convertCityPositionToCityID; out-of-range positions fall
        // through to 14542.
        int locationID;
        switch (cityPosition) {
            default:
            case 0:
                locationID = 14542; //Laktaši
                break;
            case 1:
                locationID = 14538; //Srbac
                break;
            case 2:
                locationID = 14550; // Derventa
                break;
            case 3:
                locationID = 14535;
                break;
        }
        return locationID;
    }

    //  get River ID for RHMZRS
    public int convertRiverPositionToRiverID(int riverPosition) {
        // Out-of-range positions fall through default into case 0 and give 7.
        int riverID;
        switch (riverPosition) {
            default:
            case 0:
                riverID = 7;
                break;
            case 1:
                riverID = 8;
                break;
            case 2:
                riverID = 1;
                break;
            case 3:
                riverID = 2;
                break;
            case 4:
                riverID = 4;
                break;
            case 5:
                riverID = 5;
                break;
        }
        return riverID;
    }

    // Get Category Slug string based on Category ID
    public String getCatSlug(int catID) {
        // The keys are the city IDs from convertCityPositionToCityID; any other ID returns "".
        String slug = "";

        switch (catID) {
            case 16:
                slug = "femred-laktaši";
                break;

            case 18:
                slug = "femred-derventa";
                break;

            case 19:
                slug = "femred-srbac";
                break;

            case 17:
                slug = "femred-novi-grad";
                break;

        }

        return slug;
    }

    // Get Category name based on Category ID
    public String printCategoryName(int catID) {
        // Uses the same IDs as getCatSlug; unknown IDs return "".
        String cat_name = "";

        switch (catID) {
            case 16:
                cat_name = "FEMRED Laktaši";
                break;

            case 18:
                cat_name = "FEMRED Derventa";
                break;

            case 19:
                cat_name = "FEMRED Srbac";
                break;

            case 17:
                cat_name = "FEMRED Novi Grad";
                break;
        }

        return cat_name;
    }


}
