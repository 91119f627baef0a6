package com.lorletia.newiflash.home.entity.homeitem.data;

import java.io.Serializable;

public class EntryData implements Serializable {

    private int entryId;
    private String entryName;
    private String imageUrl;
    private String relationType;

    public EntryData(int entryId, String imageUrl, String entryName, String relationType) {
        this.entryId = entryId;
        this.imageUrl = imageUrl;
        this.entryName = entryName;
        this.relationType = relationType;
    }

    public int getEntryId() {
        return entryId;
    }

    public String getEntryName() {
        return entryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRelationType() {
        return relationType;
    }
}
