/*
 * Wraps the editor recommendation list as a section whose type is fixed to EDIT_TYPE when it is
 * constructed. The list stays null until set, and isEmpty reports true for null or for zero
 * entries.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.EditorRecommend;

import java.util.List;

public class HomeEditorRecom extends HomeItem{
    private List<EditorRecommend> editorRecommendList;

    public HomeEditorRecom(){
        super.setType(HomeItem.EDIT_TYPE);

    }

    public List<EditorRecommend> getEditorRecommendList() {
        return editorRecommendList;
    }

    public boolean isEmpty(){
        return editorRecommendList==null||editorRecommendList.size()<=0;
    }

    public void setEditorRecommendList(List<EditorRecommend> editorRecommendList) {
        this.editorRecommendList = editorRecommendList;
    }
}
