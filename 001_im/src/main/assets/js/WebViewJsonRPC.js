// Page side of the JS bridge. A page calls window.jsonRPC.call(method, params, callback);
// the request goes to the app as prompt("fnjsbridge://dispatch/" + Base64(JSON-RPC 2.0)),
// and the app answers through window.jsonRPC.onMessage({jsonrpc, id, result}).
(function () {
    if (window.jsonRPC) {
        return;
    }
    var nextId = 1;
    var callbacks = {};
    var readyListeners = [];
    var eventListeners = {};

    function emit(name, data) {
        var list = eventListeners[name] || [];
        for (var i = 0; i < list.length; i++) {
            list[i](data);
        }
    }

    window.jsonRPC = {
        isReady: false,
        call: function (method, params, callback) {
            var id = nextId++;
            if (callback) {
                callbacks[id] = callback;
            }
            var request = JSON.stringify({jsonrpc: "2.0", id: id, method: method, params: params || {}});
            prompt("fnjsbridge://dispatch/" + btoa(unescape(encodeURIComponent(request))));
            return id;
        },
        onMessage: function (response) {
            var callback = callbacks[response.id];
            if (callback) {
                callback(response.result);
            }
        },
        invokeFinish: function () {
        },
        ready: function () {
            this.isReady = true;
            var list = readyListeners;
            readyListeners = [];
            for (var i = 0; i < list.length; i++) {
                list[i]();
            }
            emit("ready");
        },
        onReady: function (listener) {
            if (this.isReady) {
                listener();
            } else {
                readyListeners.push(listener);
            }
        },
        on: function (name, listener) {
            (eventListeners[name] = eventListeners[name] || []).push(listener);
        },
        keybordBack: function (data) {
            emit("keyBack", data);
        },
        nativeEvent: {
            Trigger2: function (json) {
                emit("trigger2", json);
            },
            Trigger3: function (json) {
                emit("trigger3", json);
            }
        },
        getWebInfo: function (json) {
            emit("getWebInfo", json);
        },
        parseWebInfo: function (json) {
            emit("parseWebInfo", json);
        },
        parseWebInfoEx: function (json) {
            emit("parseWebInfoEx", json);
        }
    };
})();
