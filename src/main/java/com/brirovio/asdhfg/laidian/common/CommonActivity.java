/*
 * Abstract activity that adds nothing to BaseActivity, so subclasses get its setup directly.
 */
package com.brirovio.asdhfg.laidian.common;

import com.brirovio.asdhfg.laidian.base.BaseActivity;

public abstract class CommonActivity extends BaseActivity {
}
