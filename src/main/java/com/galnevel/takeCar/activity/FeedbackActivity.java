/*
 * Switches between a complaint fragment and a feedback fragment using two radio buttons, which the
 * code checks and unchecks by hand so that only one is selected. Both tabs share the fr_content
 * container and are identified by tag. showFragment hides every other fragment, then shows the
 * tagged fragment if it already exists or adds a new instance. As a result, each tab is created
 * once and keeps its state while hidden. The complaint tab is selected at start.
 */
package com.galnevel.takeCar.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.activity.fragment.ComplainFragment;
import com.galnevel.takeCar.activity.fragment.FeedbackFragment;
import com.galnevel.takeCar.base.BaseActivity;

/**
 * 投诉建议activity
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private static final String FRAGMENT_TAG_COMPLAIN = "fragment_tag_complain";
    private static final String FRAGMENT_TAG_FEEDBACK = "fragment_tag_feedback";

    private RadioButton mRbComplain;
    private RadioButton mRbFeedback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_car_feedback_activity);
        init();
        setupLayout(savedInstanceState);
    }

    private void setupLayout(Bundle savedInstanceState) {
        headTitle.setText(getResources().getText(R.string.feedback));
        headLeft.setOnClickListener(this);
        mRbComplain = (RadioButton) findViewById(R.id.rbComplain);
        mRbFeedback = (RadioButton) findViewById(R.id.rbFeedback);
        mRbComplain.setChecked(true);
        mRbFeedback.setChecked(false);

        mRbComplain.setOnClickListener(this);
        mRbFeedback.setOnClickListener(this);
        // After the activity is recreated, the fragment manager restores the existing fragments,
        // so adding the tab again would create a duplicate.
        if (savedInstanceState == null) {
            showFragment(FRAGMENT_TAG_COMPLAIN);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.head_left) {
            finish();
        } else if (id == R.id.rbComplain) {
            mRbComplain.setChecked(true);
            mRbFeedback.setChecked(false);
            showFragment(FRAGMENT_TAG_COMPLAIN);
        } else if (id == R.id.rbFeedback) {
            mRbComplain.setChecked(false);
            mRbFeedback.setChecked(true);
            showFragment(FRAGMENT_TAG_FEEDBACK);
        }
    }

    private void showFragment(String fragmentTag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Tags are compared ignoring case, and any fragment with another tag is hidden, including
        // fragments not added by this method.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (!fragmentTag.equalsIgnoreCase(fragment.getTag())) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null) {
            fragmentTransaction.show(fragment);
        } else {
            // An unknown tag matches no case, so nothing is added and only the hiding takes
            // effect.
            fragment = null;
            switch (fragmentTag) {
                case FRAGMENT_TAG_COMPLAIN:
                    fragment = new ComplainFragment();
                    break;
                case FRAGMENT_TAG_FEEDBACK:
                    fragment = new FeedbackFragment();
                    break;
            }

            if (fragment != null) {
                fragmentTransaction.add(R.id.fr_content, fragment, fragmentTag);
            }
        }
        // Commits even after the state has been saved, accepting that this switch may be lost if
        // the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
