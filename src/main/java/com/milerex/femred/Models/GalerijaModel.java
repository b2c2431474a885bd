/*
 * Holds an article's gallery; slike is the picture list the slideshow receives.
 */
package com.milerex.femred.Models;

import java.util.ArrayList;

public class GalerijaModel {
    public ArrayList<String> slike;
    public String galerija;
}
