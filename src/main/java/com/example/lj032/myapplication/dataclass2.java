/*
 * Carries one row of up to thirty text columns plus an int identifier, as a serializable value
 * object whose private fields are reached only through getters and setters. The positional fields
 * aStr1 to aStr30 have no fixed meaning here, so each caller decides which column goes into which
 * slot. Each constructor fills a leading run of 3, 7, 9, 12, 14 or all 30 slots. Every slot past
 * that run stays null until a setter writes it, and aID stays 0 when the no-argument form is used.
 */
package com.example.lj032.myapplication;

import java.io.Serializable;

public class dataclass2 implements Serializable {
    /**
     * aID is the only primitive field, so unlike the String slots it reads as 0, never null, when
     * it has not been set.
     */
    private int aID;
    /**
     * Slots are numbered from 1 to match the accessor names, so aStr1 is read by getaStr1 and
     * written by setaStr1.
     */
    private String aStr1;
    private String aStr2;
    private String aStr3;
    private String aStr4;
    private String aStr5;
    private String aStr6;
    private String aStr7;
    private String aStr8;
    private String aStr9;
    private String aStr10;
    private String aStr11;
    private String aStr12;
    private String aStr13;
    private String aStr14;
    private String aStr15;
    private String aStr16;
    private String aStr17;
    private String aStr18;
    private String aStr19;
    private String aStr20;
    private String aStr21;
    private String aStr22;
    private String aStr23;
    private String aStr24;
    private String aStr25;
    private String aStr26;
    private String aStr27;
    private String aStr28;
    private String aStr29;
    private String aStr30;

    /**
     * Leaves aID at 0 and all thirty slots null; use setaID and the slot setters to fill the
     * object.
     */
    public dataclass2(){

    }

    /**
     * Fills aID and slots 1 to 3, while slots 4 to 30 stay null.
     */
    public dataclass2(int _aID,String _aStr1,String _aStr2,String _aStr3){
        this.aID=_aID;
        this.aStr1=_aStr1;
        this.aStr2=_aStr2;
        this.aStr3=_aStr3;
    }

    /**
     * Fills aID and slots 1 to 7, so a getter for slot 8 or later returns null until that slot is
     * set.
     */
    public dataclass2(int _aID,String _aStr1,String _aStr2,String _aStr3,
                      String _aStr4,String _aStr5,String _aStr6,String _aStr7){
        this.aID=_aID;
        this.aStr1 = _aStr1;
        this.aStr2 = _aStr2;
        this.aStr3 = _aStr3;
        this.aStr4 = _aStr4;
        this.aStr5 = _aStr5;
        this.aStr6 = _aStr6;
        this.aStr7 = _aStr7;
    }

    /**
     * Fills aID and slots 1 to 9, while slots 10 to 30 stay null.
     */
    public dataclass2(int _aID,String _aStr1,String _aStr2,String _aStr3,
                      String _aStr4,String _aStr5,String _aStr6,String _aStr7,
                      String _aStr8,String _aStr9){
        this.aID=_aID;
        this.aStr1 = _aStr1;
        this.aStr2 = _aStr2;
        this.aStr3 = _aStr3;
        this.aStr4 = _aStr4;
        this.aStr5 = _aStr5;
        this.aStr6 = _aStr6;
        this.aStr7 = _aStr7;
        this.aStr8 = _aStr8;
        this.aStr9 = _aStr9;
    }

    /**
     * Fills aID and slots 1 to 12, while slots 13 to 30 stay null.
     */
    public dataclass2(int _aID,String _aStr1,String _aStr2,String _aStr3,
                      String _aStr4,String _aStr5,String _aStr6,String _aStr7,
                      String _aStr8,String _aStr9,String _aStr10,String _aStr11,
                      String _aStr12){
        this.aID=_aID;
        this.aStr1 = _aStr1;
        this.aStr2 = _aStr2;
        this.aStr3 = _aStr3;
        this.aStr4 = _aStr4;
        this.aStr5 = _aStr5;
        this.aStr6 = _aStr6;
        this.aStr7 = _aStr7;
        this.aStr8 = _aStr8;
        this.aStr9 = _aStr9;
        this.aStr10 = _aStr10;
        this.aStr11 = _aStr11;
        this.aStr12 = _aStr12;
    }

    /**
     * Fills aID and slots 1 to 14, while slots 15 to 30 stay null.
     */
    public dataclass2(int _aID,String _aStr1,String _aStr2,String _aStr3,
                      String _aStr4,String _aStr5,String _aStr6,String _aStr7,
                      String _aStr8,String _aStr9,String _aStr10,String _aStr11,
                      String _aStr12,String _aStr13,String _aStr14){
        this.aID=_aID;
        this.aStr1 = _aStr1;
        this.aStr2 = _aStr2;
        this.aStr3 = _aStr3;
        this.aStr4 = _aStr4;
        this.aStr5 = _aStr5;
        this.aStr6 = _aStr6;
        this.aStr7 = _aStr7;
        this.aStr8 = _aStr8;
        this.aStr9 = _aStr9;
        this.aStr10 = _aStr10;
        this.aStr11 = _aStr11;
        this.aStr12 = _aStr12;
        this.aStr13 = _aStr13;
        this.aStr14 = _aStr14;
    }

    /**
     * The only constructor that sets every slot. Its 31 arguments map one-to-one by position: aID
     * first, then aStr1 through aStr30. Because all slots share the type String, an argument
     * shifted by one position compiles and lands in the neighbouring slot.
     */
    public dataclass2(int _aID,String _aStr1,String _aStr2,String _aStr3,
                      String _aStr4,String _aStr5,String _aStr6,String _aStr7,
                      String _aStr8,String _aStr9,String _aStr10,String _aStr11,
                      String _aStr12,String _aStr13,String _aStr14,String _aStr15,
                      String _aStr16,String _aStr17,String _aStr18,String _aStr19,
                      String _aStr20,String _aStr21,String _aStr22,String _aStr23,
                      String _aStr24,String _aStr25,String _aStr26,String _aStr27,
                      String _aStr28,String _aStr29,String _aStr30){
        this.aID=_aID;
        this.aStr1 = _aStr1;
        this.aStr2 = _aStr2;
        this.aStr3 = _aStr3;
        this.aStr4 = _aStr4;
        this.aStr5 = _aStr5;
        this.aStr6 = _aStr6;
        this.aStr7 = _aStr7;
        this.aStr8 = _aStr8;
        this.aStr9 = _aStr9;
        this.aStr10 = _aStr10;
        this.aStr11 = _aStr11;
        this.aStr12 = _aStr12;
        this.aStr13 = _aStr13;
        this.aStr14 = _aStr14;
        this.aStr15 = _aStr15;
        this.aStr16 = _aStr16;
        this.aStr17 = _aStr17;
        this.aStr18 = _aStr18;
        this.aStr19 = _aStr19;
        this.aStr20 = _aStr20;
        this.aStr21 = _aStr21;
        this.aStr22 = _aStr22;
        this.aStr23 = _aStr23;
        this.aStr24 = _aStr24;
        this.aStr25 = _aStr25;
        this.aStr26 = _aStr26;
        this.aStr27 = _aStr27;
        this.aStr28 = _aStr28;
        this.aStr29 = _aStr29;
        this.aStr30 = _aStr30;
    }


    /**
     * Returns 0 when setaID was never called and the object was built with the no-argument
     * constructor.
     */
    public int getaID() {
        return aID;
    }

    /**
     * Each slot getter returns the stored reference as it is, which is null for slots beyond the
     * constructor's run that no setter has written.
     */
    public String getaStr1() {
        return aStr1;
    }

    public String getaStr2() {
        return aStr2;
    }

    public String getaStr3() {
        return aStr3;
    }

    public String getaStr4() {
        return aStr4;
    }

    public String getaStr5() {
        return aStr5;
    }

    public String getaStr6() {
        return aStr6;
    }

    public String getaStr7() {
        return aStr7;
    }

    public String getaStr8() {
        return aStr8;
    }

    public String getaStr9() {
        return aStr9;
    }

    public String getaStr10() {
        return aStr10;
    }

    public String getaStr11() {
        return aStr11;
    }

    public String getaStr12() {
        return aStr12;
    }

    public String getaStr13() {
        return aStr13;
    }

    public String getaStr14() {
        return aStr14;
    }

    /**
     * Slots 15 to 30 are set only by the thirty-slot constructor or by their own setters.
     */
    public String getaStr15() {
        return aStr15;
    }

    public String getaStr16() {
        return aStr16;
    }

    public String getaStr17() {
        return aStr17;
    }

    public String getaStr18() {
        return aStr18;
    }

    public String getaStr19() {
        return aStr19;
    }

    public String getaStr20() {
        return aStr20;
    }

    public String getaStr21() {
        return aStr21;
    }

    public String getaStr22() {
        return aStr22;
    }

    public String getaStr23() {
        return aStr23;
    }

    public String getaStr24() {
        return aStr24;
    }

    public String getaStr25() {
        return aStr25;
    }

    public String getaStr26() {
        return aStr26;
    }

    public String getaStr27() {
        return aStr27;
    }

    public String getaStr28() {
        return aStr28;
    }

    public String getaStr29() {
        return aStr29;
    }

    /**
     * This is the last slot, so a row with more than thirty text columns cannot be held whole in
     * one object.
     */
    public String getaStr30() {
        return aStr30;
    }

    /**
     * Each setter assigns one slot without checks, and null is accepted and replaces any earlier
     * value.
     */
    public void setaStr1(String aStr1) {
        this.aStr1 = aStr1;
    }

    public void setaStr2(String aStr2) {
        this.aStr2 = aStr2;
    }

    public void setaStr3(String aStr3) {
        this.aStr3 = aStr3;
    }

    public void setaStr4(String aStr4) {
        this.aStr4 = aStr4;
    }

    public void setaStr5(String aStr5) {
        this.aStr5 = aStr5;
    }

    public void setaStr6(String aStr6) {
        this.aStr6 = aStr6;
    }

    public void setaStr7(String aStr7) {
        this.aStr7 = aStr7;
    }

    public void setaStr8(String aStr8) {
        this.aStr8 = aStr8;
    }

    public void setaStr9(String aStr9) {
        this.aStr9 = aStr9;
    }

    public void setaStr10(String aStr10) {
        this.aStr10 = aStr10;
    }

    public void setaStr11(String aStr11) {
        this.aStr11 = aStr11;
    }

    public void setaStr12(String aStr12) {
        this.aStr12 = aStr12;
    }

    public void setaStr13(String aStr13) {
        this.aStr13 = aStr13;
    }

    public void setaStr14(String aStr14) {
        this.aStr14 = aStr14;
    }

    /**
     * Setting a high slot leaves the lower ones untouched, so a row can be filled sparsely and in
     * any order.
     */
    public void setaStr15(String aStr15) {
        this.aStr15 = aStr15;
    }

    public void setaStr16(String aStr16) {
        this.aStr16 = aStr16;
    }

    public void setaStr17(String aStr17) {
        this.aStr17 = aStr17;
    }

    public void setaStr18(String aStr18) {
        this.aStr18 = aStr18;
    }

    public void setaStr19(String aStr19) {
        this.aStr19 = aStr19;
    }

    public void setaStr20(String aStr20) {
        this.aStr20 = aStr20;
    }

    public void setaStr21(String aStr21) {
        this.aStr21 = aStr21;
    }

    public void setaStr22(String aStr22) {
        this.aStr22 = aStr22;
    }

    public void setaStr23(String aStr23) {
        this.aStr23 = aStr23;
    }

    public void setaStr24(String aStr24) {
        this.aStr24 = aStr24;
    }

    public void setaStr25(String aStr25) {
        this.aStr25 = aStr25;
    }

    public void setaStr26(String aStr26) {
        this.aStr26 = aStr26;
    }

    public void setaStr27(String aStr27) {
        this.aStr27 = aStr27;
    }

    public void setaStr28(String aStr28) {
        this.aStr28 = aStr28;
    }

    public void setaStr29(String aStr29) {
        this.aStr29 = aStr29;
    }

    /**
     * Writes the last slot. With the no-argument constructor, this lets a caller fill all thirty
     * slots one at a time.
     */
    public void setaStr30(String aStr30) {
        this.aStr30 = aStr30;
    }

    /**
     * After construction, this is the only way to change aID.
     */
    public void setaID(int aID) {
        this.aID = aID;
    }
}
