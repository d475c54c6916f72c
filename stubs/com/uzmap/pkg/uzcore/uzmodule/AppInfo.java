// Stand-in for the hybrid-app engine's app description (a host program no registry serves),
// handed to the delegate's hooks; the module reads nothing from it.
package com.uzmap.pkg.uzcore.uzmodule;

public class AppInfo {
}
