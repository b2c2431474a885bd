/*
 * One day's weather for grad: temperatures, wind fields, a picture name and the day dan.
 */
package com.milerex.femred.Models;

public class VremenskaPrognozaModel {
    public int temp;
    public int tMin;
    public int tMax;
    public int bVjetra;
    public String sVjetar;
    public int sVjetra;
    public String grad;
    public String slika;
    public int dan;
}
