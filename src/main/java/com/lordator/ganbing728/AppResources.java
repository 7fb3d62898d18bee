package com.lordator.ganbing728;

public final class AppResources {
}
