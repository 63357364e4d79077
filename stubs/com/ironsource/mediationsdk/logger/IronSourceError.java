// Stand-in for ironSource's com.ironsource.mediationsdk.logger.IronSourceError (the SDK isn't served here).
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
