// Stand-in for the Facebook SDK's GameRequestDialog (the SDK is not served here): only a field's
// type in this project.
package com.facebook.share.widget;

public class GameRequestDialog {
}
