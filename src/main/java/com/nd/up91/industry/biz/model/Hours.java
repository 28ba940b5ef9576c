/*
 * Holds one course's required hours and completed hours as Gson decodes them from JSON.
 * LIST_TYPE_TOKEN supplies the List<Hours> type for a JSON array. It is a plain holder with no
 * storage code.
 */
package com.nd.up91.industry.biz.model;

import com.fuckhtc.gson.annotations.SerializedName;
import com.fuckhtc.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class Hours implements Serializable
{
    public static TypeToken<List<Hours>> LIST_TYPE_TOKEN = new TypeToken<List<Hours>>()
    {
    };
    
    @SerializedName("UseTitle")
    private String useTitle;
    
    @SerializedName("CourseId")
    private int courseId;
    
    /**
     * Both hour fields are floats, so fractional hours such as 1.5 survive decoding.
     */
    @SerializedName("CourseHours")
    private float courseHours;
    
    @SerializedName("LearnHours")
    private float learnHours;
    
    @SerializedName("CourseType")
    private int courseType;
    
    public String getUseTitle()
    {
        return useTitle;
    }
    
    /**
     * Writes useTitle, the field that getUseTitle returns and that the UseTitle key fills.
     */
    public void setUseTile(String useTile)
    {
        this.useTitle = useTile;
    }
    
    public int getCourseId()
    {
        return courseId;
    }
    
    public void setCourseId(int courseId)
    {
        this.courseId = courseId;
    }
    
    public float getCourseHours()
    {
        return courseHours;
    }
    
    public void setCourseHours(float courseHours)
    {
        this.courseHours = courseHours;
    }
    
    public float getLearnHours()
    {
        return learnHours;
    }
    
    public void setLearnHours(float learnHours)
    {
        this.learnHours = learnHours;
    }
    
    public int getCourseType()
    {
        return courseType;
    }
    
    public void setCourseType(int courseType)
    {
        this.courseType = courseType;
    }
}
