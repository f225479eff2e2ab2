package com.mivetia.gpclient.activitys;

/**
 * The name the fragment-hosting screens use for BaseActivity, which is itself a FragmentActivity.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
