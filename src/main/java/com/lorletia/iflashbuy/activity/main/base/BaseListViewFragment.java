/*
 * An empty subclass of NewBaseFragment; it adds no fields or behaviour.
 */
package com.lorletia.iflashbuy.activity.main.base;

public class BaseListViewFragment extends NewBaseFragment {
}
