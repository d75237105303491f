/*
 * Abstract fragment that adds nothing to BaseFragment, so subclasses get its setup directly.
 */
package com.brirovio.asdhfg.laidian.core;

import com.brirovio.asdhfg.laidian.base.BaseFragment;

public abstract class BaseListFragment extends BaseFragment {
}
