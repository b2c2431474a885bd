/*
 * One chat message, written to and read from Firebase: sender ime, text tekst.
 */
package com.milerex.femred.Models;

public class PorukaModel {
    public String ime;
    public String tekst;
}
