/*
 * Hosts the login screen, which switches between a phone login fragment and an account login
 * fragment inside one container. onCreate sets up the title and the radio group, then shows the
 * phone fragment first. Each later radio change calls showFragment, which hides every other
 * fragment and either shows the chosen one or creates it. Each fragment is therefore created once
 * and kept alive while hidden. Activity results are passed on to the Umeng share API.
 */
package com.galnevel.naliwan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.fragment.LoginPhoneFragment;
import com.galnevel.naliwan.activity.fragment.LoginUserFragment;
import com.galnevel.naliwan.app.BaseFragment;

public class LoginActivity extends FragmentActivity {

    /**
     * These tags are both the fragment-manager tags and the switch keys in showFragment, so each
     * tag maps to one fragment instance.
     */
    private static final String FRAGMENT_TAG_PHONE = "fragment_tag_phone";
    private static final String FRAGMENT_TAG_ACCOUNT = "fragment_tag_account";

    private RadioGroup mRGNavButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);

        setupLayout();

        showFragment(FRAGMENT_TAG_PHONE);
    }

    private void setupLayout() {
        ((TextView) findViewById(R.id.titleText)).setText("登录");

        mRGNavButtons = (RadioGroup) findViewById(R.id.rgNavButtons);

        mRGNavButtons.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbHome selects phone login and rbDiscover selects account login; any other
                // checked id leaves the current fragment as it is.
                switch (checkedId) {
                    case R.id.rbHome:
                        showFragment(FRAGMENT_TAG_PHONE);
                        break;
                    case R.id.rbDiscover:
                        showFragment(FRAGMENT_TAG_ACCOUNT);
                        break;
                }
            }
        });

    }

    private void showFragment(String fragmentTag){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every attached fragment whose tag differs from the requested one, compared
        // ignoring case; the null check covers a manager that has no fragment list yet.
        if(getSupportFragmentManager().getFragments()!=null){
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if(!fragmentTag.equalsIgnoreCase(fragment.getTag()))
                    transaction.hide(fragment);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if(fragment != null){
            transaction.show(fragment);
        }else{
            // A tag that matches no case adds nothing, so the transaction then only hides the
            // other fragments.
            BaseFragment newFragment = null;
            switch (fragmentTag){
                case FRAGMENT_TAG_ACCOUNT:
                    newFragment = new LoginUserFragment();
                    break;
                case FRAGMENT_TAG_PHONE:
                    newFragment = new LoginPhoneFragment();
                    break;
                default:
                    break;
            }
            if(newFragment != null){
                // The new fragment gets the application context before it is added under its tag,
                // which lets a later findFragmentByTag find it instead of creating another.
                newFragment.mContext = getApplicationContext();
                transaction.add(R.id.fr_content, newFragment, fragmentTag);
            }
        }
        // commitAllowingStateLoss lets a switch go through even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Umeng share API receives the outcome of activities it launched
        // from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onClickBack(View v){
        finish();
    }
}
