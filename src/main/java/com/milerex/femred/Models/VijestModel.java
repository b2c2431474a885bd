/*
 * One article as the pages use it: ids, texts, category, dates, hits, an images object, a picture
 * array and a VodostajModel reading.
 */
package com.milerex.femred.Models;

import org.json.JSONArray;
import org.json.JSONObject;

public class VijestModel {
    public int id;
    public String title;
    public String alias;
    public String introtext;
    public String fulltext;
    public int state;
    public int catid;
    public String created;
    public JSONObject images;
    public int hits;
    public VodostajModel stanjeVodostaja;
    public JSONArray slike;
}
