package com.solsano.discovery.activity.time;

import com.solsano.bean.bean.Province;

import java.util.List;

/**
 * Wheel adapter showing the region names of a province list
 */
public class StrericWheelAdapter2 implements WheelAdapter{


    /** The province items */
	List<Province> pros ; 

    /**
     * Constructor
     * @param pros the provinces
     */
    public StrericWheelAdapter2(List<Province> pros) {
        this.pros = pros;
    }


	public List<Province> getPros() {
		return pros;
	}


	public void setPros(List<Province> pros) {
		this.pros = pros;
	}

    public String getItem(int index) {
        // An index out of range returns null instead of throwing.
        if (index >= 0 && index < getItemsCount()) {
            return pros.get(index).getRegion_name();
        }
        return null;
    }

    public int getItemsCount() {
        return pros.size();
    }
    
    public int getMaximumLength() {
        // Fixed at 9 whatever the region names are.
        return 9;
    }
}
