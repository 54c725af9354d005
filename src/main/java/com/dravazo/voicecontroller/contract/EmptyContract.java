/*
 * Defines a view and a presenter interface, neither declaring any method.
 */
package com.dravazo.voicecontroller.contract;

/**
 * 文件名: com.dravazo.voicecontroller.contract.EmptyContract.
 */

public class EmptyContract {
    public interface EmptyView{
    }
    public interface  EmptyPresenter{

    }
}
