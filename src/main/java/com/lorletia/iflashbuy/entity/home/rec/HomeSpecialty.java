/*
 * Wraps the specialty list as a section tagged SPECIALTY_TYPE. The full list is stored, and reads
 * are capped at MAX, which is four entries.
 */
package com.lorletia.iflashbuy.entity.home.rec;

import com.lorletia.iflashbuy.entity.home.rec.meta.Specialty;

import java.util.List;

public class HomeSpecialty extends HomeItem{
    private static final int MAX=4;
    private List<Specialty> specialtyList;

    public HomeSpecialty(){
        super.setType(HomeItem.SPECIALTY_TYPE);

    }

    public List<Specialty> getSpecialtyList() {
        // With six specialties this returns subList(0, 4), a view backed by the stored list.
        // isEmpty still checks the full stored list.
        if(specialtyList!=null&&specialtyList.size()>MAX) {
            return specialtyList.subList(0, MAX);
        }else{
            return specialtyList;
        }
    }

    public boolean isEmpty(){
        return specialtyList==null||specialtyList.size()<=0;
    }

    public void setSpecialtyList(List<Specialty> specialtyList) {
        this.specialtyList = specialtyList;
    }
}
