package com.example.master.bean;

/**
 * Listed in MediaCenter; no screen reads its fields yet.
 */
public class OnlineExamResult {
}
