package com.taobao.openimui.feature.contact.view;

import android.view.View;

/**
 * A refreshable view that takes its empty view itself instead of through AdapterView.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyViewInternal(View emptyView);
}
