package com.example.lj032.myapplication;

/**
 * Typed data sets; the screens use these tables only as type arguments.
 */
public class DataSetClass {
    public static class ds_MStockout {
        public static class DataTable1 {
        }

        public static class DataTable2 {
        }
    }
}
