package stubserver;

import stubserver.methods.RemoteMethods;
import stubserver.methods.SystemMethods;
import stubserver.methods.UserMethods;

/**
 * Every domain of the server. A new domain file adds one line here.
 */
final class Domains {
    static final Domain[] ALL = {
            new UserMethods(),
            new SystemMethods(),
            new RemoteMethods(),
            new stubserver.methods.FindMethods(),
            new stubserver.methods.CartMethods(),
            new stubserver.methods.OrderMethods(),
            new stubserver.methods.SearchMethods(),
            new stubserver.methods.OneShoppingMethods(),
            new stubserver.methods.RedPacketMethods(),
            new stubserver.methods.MineMethods(),
            new stubserver.methods.CommonMethods(),
            new stubserver.methods.ForumMethods(),
            new stubserver.methods.NewsMethods(),
            new stubserver.methods.YellowPageMethods(),
            new stubserver.methods.UsedMethods(),
            new stubserver.methods.RecruitMethods(),
            new stubserver.methods.HouseMethods(),
            new stubserver.methods.TakeAwayMethods(),
            new stubserver.methods.DeliveryMethods(),
            new stubserver.methods.WebPageMethods(),
            new Uploads(),
    };

    private Domains() {
    }
}
