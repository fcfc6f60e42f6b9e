/*
 * Returns a persistent random UUID as the fallback id. It is created and stored in
 * GoodsDataRepository under "a44" on first use, so later calls return the same value.
 */
package com.telvodor.pda2.presenter.data;

import app.device.FallbackIdProvider;
import app.util.text.StringUtils;

import java.util.UUID;

public class DeviceId implements FallbackIdProvider {

    @Override
    public String getFallbackId() {
        String uuid = GoodsDataRepository.getInstance().getString("a44", "");
        if (StringUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            GoodsDataRepository.getInstance().putObject("a44", uuid);
        }
        return uuid;
    }
}
