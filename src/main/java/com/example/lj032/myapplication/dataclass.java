/*
 * Holds one list entry as a serializable set of text fields plus an int icon value. It is filled
 * either through one of the overloaded constructors or field by field with setters. The
 * constructors differ only in which subset of fields they set, and every field they leave out
 * stays null, or 0 for aIcon.
 */
package com.example.lj032.myapplication;

import java.io.Serializable;

public class dataclass implements Serializable {
    /**
     * Only aIcon is a primitive. All other fields are Strings and stay null until a constructor or
     * setter assigns them.
     */
    private String aName;
    private int aIcon;
    private String aTitle;

    private String aID;

    private String aInv;

    private String aCreatedate;
    private String aStatus;
    private String aNote;
    private String aChecker;

    private String aAllitem;
    private String aUnitem;

    private String aSend;
    private String aInstall;

    /**
     * Leaves every String field null and aIcon at 0, for callers that fill the object through
     * setters.
     */
    public dataclass(){

    }

    /**
     * Sets the name, title, icon, aID and aInv only. aCreatedate, aStatus, aNote, aChecker,
     * aAllitem, aUnitem, aSend and aInstall remain null.
     */
    public dataclass(String _aName,String _aTitle,int _aIcon, String _aID,String _aInv){
        this.aName=_aName;
        this.aTitle=_aTitle;
        this.aIcon=_aIcon;
        this.aID=_aID;
        this.aInv=_aInv;
    }

    /**
     * Adds the date, status, note and checker fields, but leaves aInv, aAllitem, aUnitem, aSend
     * and aInstall null.
     */
    public dataclass(String _aName,String _aTitle,int _aIcon,
                     String _aID,String _aCreatedate,String _aStatus,
                     String _aNote,String _aChecker){
        this.aName=_aName;
        this.aTitle=_aTitle;
        this.aIcon=_aIcon;
        this.aID=_aID;
        this.aCreatedate=_aCreatedate;
        this.aStatus=_aStatus;
        this.aNote=_aNote;
        this.aChecker=_aChecker;
    }

    /**
     * Extends the previous form with aAllitem and aUnitem, while aInv, aSend and aInstall stay
     * null.
     */
    public dataclass(String _aName,String _aTitle,int _aIcon,
                     String _aID,String _aCreatedate,String _aStatus,
                     String _aNote,String _aChecker,
                     String _aAllitem,String _aUnitem){
        this.aName=_aName;
        this.aTitle=_aTitle;
        this.aIcon=_aIcon;
        this.aID=_aID;
        this.aCreatedate=_aCreatedate;
        this.aStatus=_aStatus;
        this.aNote=_aNote;
        this.aChecker=_aChecker;
        this.aAllitem=_aAllitem;
        this.aUnitem=_aUnitem;
    }

    /**
     * The only constructor that sets aSend, aInstall and aInv together with the status fields. It
     * takes no aUnitem, so that field stays null until setaUnitem is called.
     */
    public dataclass(String _aName,String _aTitle,int _aIcon,
                     String _aID,String _aCreatedate,String _aStatus,
                     String _aNote,String _aChecker,
                     String _aAllitem,
                     String _aSend,String _aInstall,
                     String _aInv){
        this.aName=_aName;
        this.aTitle=_aTitle;
        this.aIcon=_aIcon;

        this.aID=_aID;
        this.aCreatedate=_aCreatedate;
        this.aStatus=_aStatus;
        this.aNote=_aNote;
        this.aChecker=_aChecker;

        this.aAllitem=_aAllitem;

        this.aSend=_aSend;
        this.aInstall=_aInstall;
        this.aInv=_aInv;
    }

    public String getaName() {
        return aName;
    }

    public String getaTitle() {
        return aTitle;
    }
    public int getaIcon() {
        return aIcon;
    }

    public String getaID() {
        return aID;
    }

    public String getaCreatedate() {
        return aCreatedate;
    }

    public String getaStatus() {
        return aStatus;
    }

    public String getaNote() {
        return aNote;
    }

    public String getaChecker() {
        return aChecker;
    }

    public String getaAllitem() {
        return aAllitem;
    }

    public String getaUnitem() {
        return aUnitem;
    }

    public String getaSend() {
        return aSend;
    }

    public String getaInstall() {
        return aInstall;
    }

    public String getaInv() {
        return aInv;
    }

    public void setaName(String aName){
        this.aName=aName;
    }

    public void setaTitle(String aTitle){
        this.aTitle=aTitle;
    }

    public void setaIcon(int aIcon) {
        this.aIcon = aIcon;
    }

    public void setaID(String aID) {
        this.aID = aID;
    }

    public void setaCreatedate(String aCreatedate) {
        this.aCreatedate = aCreatedate;
    }

    /**
     * Assigns aStatus, and no other setter writes that field.
     */
    public void setaDtatus(String aStatus) {
        this.aStatus = aStatus;
    }

    public void setaNote(String aNote) {
        this.aNote = aNote;
    }

    public void setaChecker(String aChecker) {
        this.aChecker = aChecker;
    }

    public void setaAllitem(String aAllitem) {
        this.aAllitem = aAllitem;
    }

    public void setaUnitem(String aUnitem) {
        this.aUnitem = aUnitem;
    }

    public void setaSend(String aSend) {
        this.aSend = aSend;
    }

    public void setaInstall(String aInstall) {
        this.aInstall = aInstall;
    }

    public void setaInv(String aInv) {
        this.aInv = aInv;
    }
}
