// Stand-in for the KProgressHUD progress dialog library, which no registry here serves; the app
// only declares a field of this type.
package com.kaopiz.kprogresshud;

public class KProgressHUD {
}
