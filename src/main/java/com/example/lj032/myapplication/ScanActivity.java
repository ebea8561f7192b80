package com.example.lj032.myapplication;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 扫码页面: the library's capture screen, named by the screens that scan.
 */
public class ScanActivity extends CaptureActivity {
}
