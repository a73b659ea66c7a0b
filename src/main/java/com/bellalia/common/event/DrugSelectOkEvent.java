/*
 * Event signalling that drug selection has finished. It carries the selection mode and the service
 * type as plain ints chosen by the sender.
 */
package com.bellalia.common.event;

/**
 * @description 选药完成事件
 */
public class DrugSelectOkEvent {

    public int drugSelectMode;
    public int drugSelectServiceType;

    public DrugSelectOkEvent(int drugSelectMode, int drugSelectServiceType) {
        this.drugSelectMode = drugSelectMode;
        this.drugSelectServiceType = drugSelectServiceType;
    }

}
