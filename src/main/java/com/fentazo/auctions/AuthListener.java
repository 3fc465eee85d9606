/*
 * Callbacks an implementer receives for account actions: signing in, registering, resetting or
 * changing a password, and updating customer details or an address, including a combined customer
 * update with a shipping address.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;

public interface AuthListener {
    void onResetPassword(String username);
    void onLoginClick(String username, String password);
    void onRegisterClick(UserRegistrationRequest registrationRequest);
    void onUpdateCustomer(UpdateCustomerRequest request);
    void onUpdateAddressEntry(AddressEntry addressEntry);
    void onChangePassword(String email, String oldPassword, String newPassword);
    void onUpdateCustomerAndAddShippingAddress(UpdateCustomerRequest update_customer_request, AddressEntry addressEntry);
}
