/*
 * Accessors a component uses to reach the application, its profile and setting preferences, and
 * its config.
 */
package com.galnevel.naliwan.app;

/**
 * 自定义组件接口
 */
public interface NlwComponentContext {
    NlwApplication.ProfilePreferences getProfilePreferences();
    
	NlwApplication.SettingPreferences getSettingPreferences();

	NlwApplication.Config getConfig();

	NlwApplication getNlwApplication();

}
