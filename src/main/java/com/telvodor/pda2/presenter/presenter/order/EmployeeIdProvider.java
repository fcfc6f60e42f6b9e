package com.telvodor.pda2.presenter.presenter.order;

import com.telvodor.pda2.service2.LoginManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Each call to invoke() builds a new LoginManager and returns its operator id as an Integer.
 */
final class EmployeeIdProvider extends Lambda<Integer> implements Function0<Integer> {
    public static final EmployeeIdProvider instance = new EmployeeIdProvider();

    public final int loadEmployeeId() {
        return (new LoginManager()).getOperatorId();
    }

    EmployeeIdProvider() {
        super(0);
    }

    @Override
    public Integer invoke() {
        return this.loadEmployeeId();
    }
}
