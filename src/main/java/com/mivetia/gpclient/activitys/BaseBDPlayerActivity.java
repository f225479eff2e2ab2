package com.mivetia.gpclient.activitys;

/**
 * The name BDVideoPlayerAcivity uses for the shared player screen, BasePlayerActivity.
 */
public class BaseBDPlayerActivity extends BasePlayerActivity {
}
