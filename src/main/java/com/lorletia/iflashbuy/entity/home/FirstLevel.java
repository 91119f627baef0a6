/*
 * Read-only record of one first-level item: id, image, name, a client operation code, a sort value
 * and a flag. All are set once by the constructor, and the class has no setters afterwards.
 */
package com.lorletia.iflashbuy.entity.home;

public class FirstLevel {
    /**
     * Arguments are stored exactly as given, with no null or range checks. This class does no
     * ordering by sortValue itself.
     */
    public FirstLevel(String id,int clientOp,String image,String name,int sortValue,String flag){
        this.id=id;
        this.clientOp=clientOp;
        this.image=image;
        this.name=name;
        this.sortValue=sortValue;
        this.flag=flag;
    }
    private String id;
    private int clientOp;
    private String image;
    private String name;
    private int sortValue;
    private String flag;

    public int getClientOp() {
        return clientOp;
    }

    public String getFlag() {
        return flag;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getSortValue() {
        return sortValue;
    }
}
