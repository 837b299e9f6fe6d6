/*
 * Receives the granted or denied permission lists from MyPermissions' request callback.
 */
package com.evberix.com.ui.tool;

import java.util.List;

public interface PermissInterface {

    void Agree(List<String> granted, boolean all);

    void Refuse(List<String> denied, boolean never);
}
