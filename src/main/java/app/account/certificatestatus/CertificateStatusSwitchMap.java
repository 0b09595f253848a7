/*
 * Lookup table indexed by ApiAccount.CertificateStatus ordinal: success gives 1, wait gives 2 and
 * fail gives 3, for use in an int switch. Every other status stays at the default 0, and there is
 * one slot per enum value.
 */
package app.account.certificatestatus;

import com.evmevan.lib_wrapper.bean.api.ApiAccount;

public final class CertificateStatusSwitchMap {
    public static final int[] $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus = new int[ApiAccount.CertificateStatus.values().length];

    static {
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.success.ordinal()] = 1;
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.wait.ordinal()] = 2;
        $SwitchMap$com$evmevan$lib_wrapper$bean$api$ApiAccount$CertificateStatus[ApiAccount.CertificateStatus.fail.ordinal()] = 3;
    }
}
