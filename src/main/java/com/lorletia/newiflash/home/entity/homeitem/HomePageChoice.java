package com.lorletia.newiflash.home.entity.homeitem;

import java.util.List;

public class HomePageChoice extends HomeBase {

    private String choiceType;
    private boolean firstPos;
    private List<HomePageChoiceItem> homePageChoiceItemList;
    private int id;
    private boolean paging;
    private String pic;

    public HomePageChoice(int id, String choiceType, String pic) {
        type = 4;
        this.id = id;
        this.choiceType = choiceType;
        this.pic = pic;
    }

    public String getChoiceType() {
        return choiceType;
    }

    public boolean isFirstPos() {
        return firstPos;
    }

    public void setFirstPos(boolean firstPos) {
        this.firstPos = firstPos;
    }

    public List<HomePageChoiceItem> getHomePageChoiceItemList() {
        return homePageChoiceItemList;
    }

    public void setHomePageChoiceItemList(List<HomePageChoiceItem> homePageChoiceItemList) {
        this.homePageChoiceItemList = homePageChoiceItemList;
    }

    public int getId() {
        return id;
    }

    public boolean isPaging() {
        return paging;
    }

    public void setPaging(boolean paging) {
        this.paging = paging;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public boolean isEmpty() {
        return homePageChoiceItemList == null || homePageChoiceItemList.size() <= 0;
    }
}
