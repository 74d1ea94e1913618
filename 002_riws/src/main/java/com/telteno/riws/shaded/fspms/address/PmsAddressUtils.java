package com.telteno.riws.shaded.fspms.address;

import com.telteno.riws.shaded.common.lang.AssertUtils;
import com.telteno.riws.shaded.common.lang.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Util functions for working with PMS address.
 */
public abstract class PmsAddressUtils {

    /**
     * Checks whether <code>pmsAddress</code> is a valid Policy manager server address.
     * In particular, only HTTPS address is valid for Admin Interface, and only HTTP address is valid 
     * for Host Interface.
     * Note that address must include a host name, may include a port in range 1-65535,
     * and should include neither query nor fragment.
     * @param pms  PMS address to check.
     * @param pmsInterface An interface for which we validate the address.
     * @return <b>true</b> if address is a valid Policy manager server address,
     * otherwise <b>false</b>.
     */
    public static boolean isPmsAddressValid(final String pms, final PmsInterface pmsInterface) {

        // Null is rejected up front; the field always passes the document text, which is never
        // null.
        AssertUtils.checkParamIsNotNull(pms);
        AssertUtils.checkParamIsNotNull(pmsInterface);

        try {
            final URI uri = new URI(pms);
            final int port = uri.getPort();

            return pmsInterface.getScheme().equalsIgnoreCase(uri.getScheme())
            && !StringUtils.isNullOrEmpty(uri.getHost())
            && (port == -1 || (port > 0 && port <= 65535))
            && StringUtils.isNullOrEmpty(uri.getQuery())
            && StringUtils.isNullOrEmpty((uri.getFragment()));
        } catch (URISyntaxException e) {
            // Any syntax error, such as a space in the host, counts as an invalid address rather
            // than an exception.
            return false;
        }

    }
    
}
