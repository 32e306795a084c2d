/*
 * Exposes every BaseService.State constant as a Kotlin EnumEntries list, in declaration order.
 */
package app.proxy.vpn;

import com.chatgpt.mobile.proxy.bg.BaseService;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class BaseServiceStates {
    public static final EnumEntries<BaseService.State> states = EnumEntriesKt.enumEntries(BaseService.State.values());
}
