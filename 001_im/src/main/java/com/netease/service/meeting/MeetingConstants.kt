package com.netease.service.meeting

class MeetingConstants
