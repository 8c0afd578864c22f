/*
 * Extends the generic bind-result type with a Sina-specific remaining-seconds field. It overrides
 * the generic remaining-seconds getter and setter so that both read and write that same field.
 */
package com.fg114.main.service.dto;

import com.fg114.main.weibo.BindToReturnData;

public class BindToSinaReturnData extends BindToReturnData
{
    long sinaBindRemainSecs;

    public long getSinaBindRemainSecs()
    {
        return sinaBindRemainSecs;
    }
    public void setSinaBindRemainSecs(long sinaBindRemainSecs)
    {
        this.sinaBindRemainSecs = sinaBindRemainSecs;
    }
    
    @Override
    public long getBindRemainSecs()
    {
        return this.getSinaBindRemainSecs();
    }
    
    @Override
    public void setBindRemainSecs(long remainSecs)
    {
        this.setSinaBindRemainSecs(remainSecs);
    }
}
