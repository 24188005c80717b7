/*
 * Keeps a title and a description and builds success view items from them into a list that the
 * view reads through getItems. addSuccessItem reads the fields at the moment it is called, so
 * setTitle and setDescription must run before it for their values to be used.
 */
package com.cyrotec.app.mass.ad.presenter;

import com.cyrotec.app.mass.ad.viewItem.PublishAdSuccessViewItem;
import com.cyrotec.app.plugin.common.interfaces.IYmtBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * @fileName: com.cyrotec.app.mass.ad.presenter.PublishSuccessPresenter.java
 * @desc: 发布成功 presenter
 */

public class PublishSuccessPresenter {

    IView view;
    private String title;
    private String description;

    // 发布成功后的展示条目
    private List items = new ArrayList();

    public PublishSuccessPresenter(IView view) {
        this.view = view;
    }

    public PublishSuccessPresenter(IView view, String title, String description) {
        this.view = view;
        this.title = title;
        this.description = description;
    }

    /**
     * 添加发布成功条目
     */
    public void addSuccessItem() {
        // Each call appends one more item, built from the current title and description.
        items.add(new PublishAdSuccessViewItem(title, description));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List getItems() {
        // Returns the live list, so items added later are visible to the caller.
        return items;
    }

    public interface IView extends IYmtBaseView {
        void onRefresh();
    }

}
