/*
 * Declares an activity with no members beyond what Activity provides.
 */
package com.galnevel.takeCar.activity;

import android.app.Activity;

public class BNDemoGuideActivity extends Activity{ }
