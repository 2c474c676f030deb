// Stand-in for Firebase Auth, which no registry here serves: the result of a successful
// sign-in or account creation. The app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
